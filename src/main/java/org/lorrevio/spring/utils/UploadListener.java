/*
 * Records Apache Commons FileUpload progress in a FileUploadStatus kept in the HTTP session under
 * "uploadStatus". The first update call creates and stores it with a start time. Later calls
 * refresh sizes, item count and state on that same session object, and mark it successful with an
 * end time once all bytes are read.
 */
package org.lorrevio.spring.utils;

import java.util.Date;

import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.ProgressListener;

public class UploadListener implements ProgressListener {

	private HttpSession session;

	public UploadListener(HttpSession session) {
		super();
		this.session = session;
	}

	public void update(long pBytesRead, long pContentLength, int pItems) {

		FileUploadStatus uploadStatus = (FileUploadStatus) this.session.getAttribute("uploadStatus");

		if (uploadStatus != null) {

			uploadStatus.setTotalSize(pContentLength);
			uploadStatus.setFinishSize(pBytesRead);
			uploadStatus.setStatCode(FileUploadStatus.UPLOAD_PROCESSING);
			uploadStatus.setNowCount(pItems);

			// When the content length is unknown, ProgressListener reports -1, so this never
			// matches and the status stays in processing.
			if (pBytesRead == pContentLength) {
				uploadStatus.setEndTime(new Date().getTime());
				uploadStatus.setStatCode(FileUploadStatus.UPLOAD_SUCCESS);
				uploadStatus.setStatText("成功完成");
			}

		} else {
			uploadStatus = new FileUploadStatus();
			uploadStatus.setStartTime(new Date().getTime());
			uploadStatus.setStatCode(FileUploadStatus.UPLOAD_PROCESSING);
			uploadStatus.setStatText("开始上传...");
			uploadStatus.setTotalSize(pContentLength);
			uploadStatus.setFinishSize(pBytesRead);
			uploadStatus.setNowCount(pItems);
			this.session.setAttribute("uploadStatus", uploadStatus);
		}

	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

}
