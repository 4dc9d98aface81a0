/*
 * Checks ObjectUtil's lenient conversions of text, numbers, Booleans, Dates and null, and its
 * serialization helpers.
 */
package org.lorrevio.core.utils;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class ObjectUtilTest {

	@Test
	public void convertsTextNumbersDatesAndNull() {
		assertTrue(ObjectUtil.toBoolean(" TRUE "));
		// Numeric text counts as true when it is above 0, and so does a Number such as 2L.
		assertTrue(ObjectUtil.toBoolean("3"));
		assertTrue(ObjectUtil.toBoolean(2L));
		assertFalse(ObjectUtil.toBoolean("no"));
		assertFalse(ObjectUtil.toBoolean(null));
		assertEquals(12, ObjectUtil.toInt(" 12 "));
		// Decimals are cut, so 2.5 gives 2, here and in toLong below.
		assertEquals(2, ObjectUtil.toInt(2.5d));
		// Boolean.TRUE converts to 1.
		assertEquals(1, ObjectUtil.toInt(Boolean.TRUE));
		assertEquals(0, ObjectUtil.toInt("abc"));
		assertEquals(0, ObjectUtil.toInt(null));
		assertEquals(2L, ObjectUtil.toLong("2.5"));
		assertEquals(2L, ObjectUtil.toLong(2.5d));
		assertEquals(0L, ObjectUtil.toLong(" "));
		Date d = new Date(1234567L);
		// A Date converts to its milliseconds.
		assertEquals(1234567L, ObjectUtil.toLong(d));
		assertEquals(1.5f, ObjectUtil.toFloat("1.5"), 0f);
		assertEquals(7f, ObjectUtil.toFloat(7), 0f);
		assertEquals(1.25d, ObjectUtil.toDouble(1.25f), 0d);
		assertEquals(0d, ObjectUtil.toDouble("x"), 0d);
		assertEquals(1234567d, ObjectUtil.toDouble(d), 0d);
	}

	@Test
	public void deepCopiesAndSizesSerializableObjects() throws Exception {
		List<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
		Object copy = ObjectUtil.deepCopy(list);
		assertEquals(list, copy);
		assertNotSame(list, copy);
		assertTrue(ObjectUtil.getSerializedSize(list) > 0);
		// A plain Object cannot be serialized, and getSerializedSize reports 0 for it instead of
		// throwing.
		assertEquals(0, ObjectUtil.getSerializedSize(new Object()));
	}
}
