/*
 * Checks PropertyUtil reading, writing and copying bean properties by name.
 */
package org.lorrevio.core.utils;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;
import org.lorrevio.core.object.BaseEntity;

public class PropertyUtilTest {

	@Test
	public void copiesGetsAndSetsProperties() {
		BaseEntity from = new BaseEntity();
		from.setReturncode("0");
		from.setReturnmsg("ok");
		BaseEntity to = new BaseEntity();
		// The target comes first and the source second.
		PropertyUtil.copyProperties(to, from);
		assertEquals("ok", to.getReturnmsg());
		// The name is trimmed before lookup. A Map is read by key, and an unknown name gives null.
		assertEquals("0", PropertyUtil.getProperty(to, " returncode "));
		assertEquals("v", PropertyUtil.getProperty(Collections.singletonMap("k", "v"), "k"));
		assertNull(PropertyUtil.getProperty(to, "missing"));
		PropertyUtil.setProperty(to, "returncode", "-1");
		assertEquals("-1", to.getReturncode());
		// A null bean is ignored on set and gives null on get.
		PropertyUtil.setProperty(null, "returncode", "-1");
		assertNull(PropertyUtil.getProperty(null, "returncode"));
	}
}
