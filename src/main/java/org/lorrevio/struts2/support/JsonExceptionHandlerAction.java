/*
 * Struts 2 exception-handler action that turns the exception found on the value stack into an
 * AjaxResult, which getAjaxResult exposes for a JSON result. execute looks up the exception, logs
 * it with the request URI and parameters, then picks the error form by exception type and returns
 * SUCCESS.
 */
package org.lorrevio.struts2.support;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.lorrevio.ajax.model.AjaxResult;
import org.lorrevio.core.exception.ApplicationException;

public class JsonExceptionHandlerAction extends ActionSupport {

	private static final long serialVersionUID = 6394328169901196101L;

	protected static final Logger log = Logger.getLogger(JsonExceptionHandlerAction.class);

	private AjaxResult ajaxResult;

	@Override
	public String execute() throws Exception {
		Exception exception = (Exception) findException();
		if (exception == null) {
			ajaxResult = AjaxResult.errorResult();
		} else {
			writeLog(exception);
			// IllegalArgumentException messages are treated as resource keys and resolved through
			// getText.
			if (exception instanceof IllegalArgumentException)
				ajaxResult = AjaxResult.errorResult(getText(exception.getMessage()));
			else if (exception instanceof ApplicationException) {
				// The error code is the cause's message, so this branch relies on the
				// ApplicationException having a non-null cause.
				String code = ((ApplicationException) exception).getCause().getMessage();
				String message = exception.getMessage();
				ajaxResult = AjaxResult.errorResult(code, message);
			} else
				ajaxResult = AjaxResult.errorResult();
		}
		return SUCCESS;
	}

	private Object findException() {
		ActionContext ac = ActionContext.getContext();
		ValueStack vs = ac.getValueStack();
		// Struts's exception-mapping interceptor places the caught exception where this
		// "exception" lookup can find it.
		return vs.findValue("exception");
	}

	private void writeLog(Exception e) {
		HttpServletRequest request = ServletActionContext.getRequest();
		StringBuffer sb = new StringBuffer();
		sb.append("requestUrl:[").append(request.getRequestURI()).append("],");
		sb.append("parameterMap:[");
		Enumeration parameterNames = request.getParameterNames();
		while (parameterNames.hasMoreElements()) {
			String pName = parameterNames.nextElement().toString();
			sb.append(pName);
			sb.append("=");
			sb.append(request.getParameter(pName));
			// A comma goes only between entries, e.g. a=1,b=2. getParameter returns only the first
			// value of a multi-valued parameter.
			sb.append(parameterNames.hasMoreElements() ? "," : "");
		}
		sb.append("],");
		log.error("Exception:" + sb.toString(), e);
	}

	public AjaxResult getAjaxResult() {
		return this.ajaxResult;
	}
}
