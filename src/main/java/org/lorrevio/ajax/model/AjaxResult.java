/*
 * Wraps a reply for the ExtJS pages: a success flag, a row count, the rows, and a code and
 * message. The errorResult factories all lead into the two-argument one, which leaves success
 * false, totalCount 0 and the list empty. Serialized, the fields appear in the order success,
 * totalCount, list, code, message, and an unset code or message is written as null.
 */
package org.lorrevio.ajax.model;

import java.util.ArrayList;
import java.util.List;

import org.lorrevio.core.constant.ReturnCode;
import org.lorrevio.core.constant.ReturnMessage;

/**
 * <p>功能说明: ExtJS 页面读取的 JSON 结果</p>
 * success is false until set; list starts empty and is never null.
 */
public class AjaxResult<T> {

	private boolean success;

	private int totalCount;

	/**
	 * There is no setter, so callers fill the rows through getList(). totalCount is set on its own
	 * and is not kept in step with the list size.
	 */
	private List<T> list = new ArrayList<T>();

	private String code;

	private String message;

	/**
	 * An error result with ReturnCode.ERROR and ReturnMessage.ERROR.
	 */
	public static <T> AjaxResult<T> errorResult() {
		return errorResult(ReturnCode.ERROR, ReturnMessage.ERROR);
	}

	/**
	 * An error result with ReturnCode.ERROR and the given message.
	 */
	public static <T> AjaxResult<T> errorResult(String message) {
		return errorResult(ReturnCode.ERROR, message);
	}

	public static <T> AjaxResult<T> errorResult(String code, String message) {
		AjaxResult<T> result = new AjaxResult<T>();
		result.setCode(code);
		result.setMessage(message);
		return result;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<T> getList() {
		return list;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
