/*
 * Carries a return code and message on a serializable result. LogAroundTest shows LogAround
 * filling both on intercepted results and leaving an existing code unchanged.
 */
package org.lorrevio.core.object;

import java.io.Serializable;

/**
 * <p>功能说明: 服务结果的基类, 带返回码和返回信息</p>
 */
public class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String returncode;

	private String returnmsg;

	public BaseEntity() {
	}

	public String getReturncode() {
		return returncode;
	}

	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public String getReturnmsg() {
		return returnmsg;
	}

	public void setReturnmsg(String returnmsg) {
		this.returnmsg = returnmsg;
	}
}
