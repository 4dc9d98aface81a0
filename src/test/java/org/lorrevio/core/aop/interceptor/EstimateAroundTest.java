/*
 * Checks that EstimateAround, applied as Spring AOP advice, stamps returncode and returnmsg into
 * DynamicBean results. It also fills empty or null results with one not-found record and returns a
 * stamped bean instead of throwing.
 */
package org.lorrevio.core.aop.interceptor;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.core.exception.ApplicationException;
import org.lorrevio.core.pagination.PaginatedList;
import org.springframework.aop.framework.ProxyFactory;

public class EstimateAroundTest {

	public static class Service {
		public DynamicBean bean(String code) {
			DynamicBean e = new DynamicBean();
			e.put("returncode", code);
			return e;
		}

		public List<DynamicBean> list() {
			return new ArrayList<DynamicBean>();
		}

		public DynamicBean none() {
			return null;
		}

		public PaginatedList<DynamicBean> page() {
			return null;
		}

		public DynamicBean fail(RuntimeException e) {
			throw e;
		}
	}

	private static void assertStamp(String code, String msg, DynamicBean e) {
		assertEquals(code, e.getString("returncode"));
		assertEquals(msg, e.getString("returnmsg"));
	}

	@Test
	public void stampsReturnCodes() {
		// Service implements no interface, so the proxy subclasses it, which the cast to Service
		// needs.
		ProxyFactory factory = new ProxyFactory(new Service());
		factory.addAdvice(new EstimateAround());
		Service service = (Service) factory.getProxy();
		assertStamp("0", "交易成功", service.bean(null));
		assertEquals("5", service.bean("5").getString("returncode"));
		List<DynamicBean> list = service.list();
		assertEquals(1, list.size());
		assertStamp("-2", "未找到相关记录", list.get(0));
		assertStamp("-2", "未找到相关记录", service.none());
		assertStamp("-2", "未找到相关记录", service.page().get(0));
		// The code is taken from the message of the exception's cause, here "-9". Without a cause,
		// or for a plain RuntimeException, the code is "-1", and only the plain exception gets the
		// generic message.
		assertStamp("-9", "msg", service.fail(new ApplicationException("msg", new Exception("-9"))));
		assertStamp("-1", "msg", service.fail(new ApplicationException("msg")));
		assertStamp("-1", "系统异常", service.fail(new RuntimeException()));
	}
}
