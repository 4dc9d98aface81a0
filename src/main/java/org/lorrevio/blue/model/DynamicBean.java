/*
 * A HashMap keyed by name whose getString reads any value through toString, so a stored Integer 5
 * comes back as "5".
 */
package org.lorrevio.blue.model;

import java.util.HashMap;

/**
 * <p>功能说明: 以名称存取值的动态记录</p>
 */
public class DynamicBean extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public DynamicBean() {
		super();
	}

	/**
	 * The value under name as text, or null when absent.
	 */
	public String getString(String name) {
		Object value = get(name);
		return value == null ? null : value.toString();
	}
}
