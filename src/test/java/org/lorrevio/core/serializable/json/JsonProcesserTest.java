/*
 * Checks both processers from JsonProcesserFactory, the default one and JSONLIB_PROCESSER. Dates
 * must be written in the chosen format, and beans, nested lists and top-level arrays must read
 * back.
 */
package org.lorrevio.core.serializable.json;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class JsonProcesserTest {

	public static class Item {
		private String code;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}
	}

	public static class Order {
		private Date created;
		private List<Item> items = new ArrayList<Item>();

		public Date getCreated() {
			return created;
		}

		public void setCreated(Date created) {
			this.created = created;
		}

		public List<Item> getItems() {
			return items;
		}

		public void setItems(List<Item> items) {
			this.items = items;
		}
	}

	private static Order order() {
		Order order = new Order();
		// 2026-12-16 10:00:00 in the JVM's time zone, whole seconds
		order.setCreated(new Date(new Date(126, 11, 16, 10, 0, 0).getTime()));
		Item item = new Item();
		item.setCode("A1");
		order.getItems().add(item);
		return order;
	}

	@Test
	public void jacksonRoundTripsBeansAndArrays() {
		JsonProcesser jackson = JsonProcesserFactory.getProcesser();
		Order order = order();
		String json = jackson.toJsonString(order);
		assertTrue(json, json.contains("\"2026-12-16 10:00:00\""));
		assertEquals(order.getCreated(), ((Order) jackson.fromJsonString(json, Order.class)).getCreated());
		// setDateFormat changes this processer, so later writes and reads both use the new
		// pattern.
		jackson.setDateFormat("dd/MM/yyyy HH:mm");
		json = jackson.toJsonString(order);
		assertTrue(json, json.contains("\"16/12/2026 10:00\""));
		assertEquals(order.getCreated(), ((Order) jackson.fromJsonString(json, Order.class)).getCreated());
		// Text that starts with [ after leading blanks is read as a List of Order instead of a
		// single Order.
		List<?> list = (List<?>) jackson.fromJsonString("\n[" + json + "," + json + "]", Order.class);
		assertEquals(2, list.size());
		assertEquals("A1", ((Order) list.get(1)).getItems().get(0).getCode());
		// Blank text gives null rather than an error.
		assertNull(jackson.fromJsonString(" ", Order.class));
	}

	@Test
	public void jsonLibBindsListFieldsAndDates() {
		JsonProcesser jsonLib = JsonProcesserFactory.getProcesser(JsonProcesser.JSONLIB_PROCESSER);
		jsonLib.setDateFormat("yyyyMMddHHmmss");
		Order order = order();
		String json = jsonLib.toJsonString(order);
		assertTrue(json, json.contains("\"20261216100000\""));
		Order back = (Order) jsonLib.fromJsonString(json, Order.class);
		assertEquals(order.getCreated(), back.getCreated());
		// The items must come back as Item objects, not maps, for getCode() to work.
		assertEquals("A1", back.getItems().get(0).getCode());
	}
}
