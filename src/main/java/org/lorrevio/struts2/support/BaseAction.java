/*
 * Gives Struts actions one way to answer with JSON: outputJson serializes the object through the
 * processer from JsonProcesserFactory and writes it to the current servlet response.
 */
package org.lorrevio.struts2.support;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.lorrevio.core.serializable.json.JsonProcesserFactory;

import com.opensymphony.xwork2.ActionSupport;

/**
 * Base of the actions that write their own JSON reply.
 */
public class BaseAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	protected static final Logger log = Logger.getLogger(BaseAction.class);

	/**
	 * Writes the object as JSON to the current response, as application/json in UTF-8.
	 */
	protected void outputJson(Object o) {
		HttpServletResponse response = ServletActionContext.getResponse();
		// The content type must be set before getWriter is first called, or the writer does not
		// encode in UTF-8.
		response.setContentType("application/json;charset=UTF-8");
		try {
			response.getWriter().write(JsonProcesserFactory.getProcesser().toJsonString(o));
			response.getWriter().flush();
		} catch (IOException e) {
			// A failure is only logged, so the caller cannot tell whether the reply was written.
			log.error("outputJson failure", e);
		}
	}
}
