/*
 * Runs OptionProviderAction through Struts at /option.action and checks the JSON it writes, with
 * and without a keyword.
 */
package org.lorrevio.ajax.extjs.action;

import static org.junit.Assert.*;

import org.apache.struts2.junit.StrutsJUnit4TestCase;
import org.junit.Test;

public class OptionProviderActionTest extends StrutsJUnit4TestCase<OptionProviderAction> {

	@Test
	public void answersKeyword() throws Exception {
		request.setParameter("keyword", "sex");
		String json = executeAction("/option.action");
		assertTrue(json, json.contains("\"success\":true"));
		assertTrue(json, json.contains("\"totalCount\":2"));
		assertTrue(json, json.contains("{\"value\":\"1\",\"label\":\"男\"},{\"value\":\"0\",\"label\":\"女\"}"));
	}

	@Test
	public void answersEmptyResultWithoutKeyword() throws Exception {
		// Without a keyword the action writes an untouched AjaxResult, so success is false, the
		// list is empty, and code and message are null.
		assertEquals("{\"success\":false,\"totalCount\":0,\"list\":[],\"code\":null,\"message\":null}",
				executeAction("/option.action"));
	}
}
