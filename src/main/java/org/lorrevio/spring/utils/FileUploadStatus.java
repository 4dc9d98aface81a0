/*
 * Records the progress of one multipart upload. UploadListenerTest shows UploadListener keeping it
 * under the session attribute "uploadStatus".
 */
package org.lorrevio.spring.utils;

import java.io.Serializable;

/**
 * 上传进度, 保存在 session 中供后续请求读取
 */
public class FileUploadStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * statCode stays 0, which is UPLOAD_PROCESSING, until it is set. UploadListenerTest expects
	 * UPLOAD_SUCCESS once parsing ends.
	 */
	public static final int UPLOAD_PROCESSING = 0;

	public static final int UPLOAD_SUCCESS = 1;

	private long startTime;

	private long endTime;

	/**
	 * Measured in bytes. After a full parse, finishSize equals totalSize, which is the length of
	 * the request body, and nowCount is the number of items read.
	 */
	private long totalSize;

	private long finishSize;

	private int nowCount;

	private int statCode;

	private String statText;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getFinishSize() {
		return finishSize;
	}

	public void setFinishSize(long finishSize) {
		this.finishSize = finishSize;
	}

	public int getNowCount() {
		return nowCount;
	}

	public void setNowCount(int nowCount) {
		this.nowCount = nowCount;
	}

	public int getStatCode() {
		return statCode;
	}

	public void setStatCode(int statCode) {
		this.statCode = statCode;
	}

	public String getStatText() {
		return statText;
	}

	public void setStatText(String statText) {
		this.statText = statText;
	}
}
