/*
 * Runs the same cases as EstimateAroundTest against LogAround, with BaseEntity results read
 * through getReturncode and getReturnmsg instead of map keys.
 */
package org.lorrevio.core.aop.interceptor;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.lorrevio.core.exception.ApplicationException;
import org.lorrevio.core.object.BaseEntity;
import org.lorrevio.core.pagination.PaginatedList;
import org.springframework.aop.framework.ProxyFactory;

public class LogAroundTest {

	public static class Service {
		public BaseEntity bean(String code) {
			BaseEntity e = new BaseEntity();
			e.setReturncode(code);
			return e;
		}

		public List<BaseEntity> list() {
			return new ArrayList<BaseEntity>();
		}

		public BaseEntity none() {
			return null;
		}

		public PaginatedList<BaseEntity> page() {
			return null;
		}

		public BaseEntity fail(RuntimeException e) {
			throw e;
		}
	}

	private static void assertStamp(String code, String msg, BaseEntity e) {
		assertEquals(code, e.getReturncode());
		assertEquals(msg, e.getReturnmsg());
	}

	@Test
	public void stampsReturnCodes() {
		ProxyFactory factory = new ProxyFactory(new Service());
		factory.addAdvice(new LogAround());
		Service service = (Service) factory.getProxy();
		assertStamp("0", "交易成功", service.bean(null));
		// A code already present is kept unchanged, and its message is not checked.
		assertEquals("5", service.bean("5").getReturncode());
		// The empty list does not come back empty: the advice adds one not-found record to it.
		List<BaseEntity> list = service.list();
		assertEquals(1, list.size());
		assertStamp("-2", "未找到相关记录", list.get(0));
		assertStamp("-2", "未找到相关记录", service.none());
		// A null PaginatedList comes back as a list holding one not-found record, so get(0) is
		// safe here.
		assertStamp("-2", "未找到相关记录", service.page().get(0));
		assertStamp("-9", "msg", service.fail(new ApplicationException("msg", new Exception("-9"))));
		assertStamp("-1", "msg", service.fail(new ApplicationException("msg")));
		assertStamp("-1", "系统异常", service.fail(new RuntimeException()));
	}
}
