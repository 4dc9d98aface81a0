/*
 * Sends three kinds of exception through /throwing.action and checks the JSON error result written
 * for each.
 */
package org.lorrevio.struts2.support;

import static org.junit.Assert.*;

import org.apache.struts2.junit.StrutsJUnit4TestCase;
import org.junit.Test;
import org.lorrevio.core.constant.ReturnCode;
import org.lorrevio.core.constant.ReturnMessage;

public class JsonExceptionHandlerActionTest extends StrutsJUnit4TestCase<Object> {

	@Override
	protected String getConfigPath() {
		// struts-test.xml is added to the usual files so that /throwing.action is mapped.
		return "struts-plugin.xml,struts.xml,struts-test.xml";
	}

	private String thrown(String kind) throws Exception {
		request.setParameter("kind", kind);
		return executeAction("/throwing.action");
	}

	@Test
	public void turnsExceptionsIntoErrorResults() throws Exception {
		String json = thrown("application");
		assertTrue(json, json.contains("\"success\":false"));
		assertTrue(json, json.contains("\"code\":\"-9\""));
		assertTrue(json, json.contains("\"message\":\"msg\""));
		// Resets the Struts request context so that the next executeAction starts afresh.
		finishExecution();
		json = thrown("argument");
		// An argument exception keeps its own text but gets the generic ReturnCode.ERROR; a
		// runtime exception gets the generic ReturnMessage.ERROR.
		assertTrue(json, json.contains("\"code\":\"" + ReturnCode.ERROR + "\""));
		assertTrue(json, json.contains("\"message\":\"text\""));
		finishExecution();
		json = thrown("runtime");
		assertTrue(json, json.contains("\"message\":\"" + ReturnMessage.ERROR + "\""));
	}
}
