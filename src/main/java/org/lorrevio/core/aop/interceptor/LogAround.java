/*
 * Around-advice that sets returncode and returnmsg on BaseEntity results through their setters.
 * After proceed, the first element of a non-empty list, or a bare BaseEntity, gets default success
 * values filled in. A null or empty result is replaced by a no-records value that injectReturn
 * builds from the method's generic return type. An Exception thrown by the call is logged and
 * converted the same way into an error value, which is returned instead of rethrown.
 */
package org.lorrevio.core.aop.interceptor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.lorrevio.core.constant.ReturnCode;
import org.lorrevio.core.exception.ApplicationException;
import org.lorrevio.core.object.BaseEntity;
import org.lorrevio.core.pagination.PaginatedList;

/**
 * <p>功能说明: 拦截方法调用，为返回结果设置返回码和返回信息 </p>
 */
public class LogAround implements MethodInterceptor {

	private Logger logger = Logger.getLogger(this.getClass().getName());

	public Object invoke(MethodInvocation mi) throws Throwable {
		this.logger.info("This transaction called "+mi.getThis().getClass().getSimpleName()+"'s method "+mi.getMethod().getName());
		Object result = null;
		try {
			result = mi.proceed();// 将请求转给实际的Advisor(Interceptor所在的Advisor)
			if(result != null ){
				if (result instanceof List<?>) {
					// The cast is unchecked, so elements may be of any type; the instanceof test
					// below guards the first one.
					List<BaseEntity> heads = (List) result;
					if(heads.size() == 0){//未找到相关数据
						// The empty list itself is left unchanged. The injected value, possibly
						// null, is returned in its place.
						result = injectReturn(mi.getMethod().getGenericReturnType(),ReturnCode.NO_RECORDS,"未找到相关记录");
					} else {
						Object o = heads.get(0);
						if (o instanceof BaseEntity) {
							BaseEntity h = (BaseEntity)o;
							if (h != null ) {
								setReturnmsg(h);
							}
						}
					}
				} else if (result instanceof BaseEntity) {
					setReturnmsg((BaseEntity) result);
				}
			} else {//未找到相关数据
				result = injectReturn(mi.getMethod().getGenericReturnType(),ReturnCode.NO_RECORDS,"未找到相关记录");
			}
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.log(Level.ERROR, ex);
			String msg = null;
			// An ApplicationException supplies returnmsg from its message and returncode from its
			// cause's message, or "-1" when there is no cause.
			if (ex instanceof ApplicationException) {
				msg = ex.getMessage();
				Throwable t = ex.getCause();
				// If the cause's message is null, code is null, and injectReturn's final branch
				// sets a null returncode.
				String code = t == null ? ReturnCode.ERROR : t.getMessage();
				return injectReturn(mi.getMethod().getGenericReturnType() , code, msg);
			} else {
				return injectReturn(mi.getMethod().getGenericReturnType() , ReturnCode.ERROR, "系统异常");
			}
		} 
	}
	
	/**
	 * 装配信息
	 * @param type
	 * @param code
	 * @param msg
	 * @return 如果有注入错误，则返回null
	 */
	private static final Object injectReturn(Type type, String code, String msg){
		Object result = null;
		boolean isList = false;
		boolean isPaginatedList = false;
		String itemClassName = "";
		String typeString = type.toString();//根据返回类型的字符串形式解析元素类名
		// Example: java.util.List<com.x.Head> yields com.x.Head, the text between the first '<'
		// and the first '>'. A nested argument is cut at the inner '>' and later fails to load.
		if (typeString.indexOf("java.util.List<") >= 0) {
			itemClassName = typeString.substring(typeString.indexOf("<")+1,typeString.indexOf(">"));
			isList = true;
		} else if (typeString.indexOf("org.lorrevio.core.pagination.PaginatedList<") >= 0) {
			itemClassName = typeString.substring(typeString.indexOf("<")+1,typeString.indexOf(">"));
			isPaginatedList = true;
		}
		else if (typeString.indexOf("class") >= 0) {
			// Example: "class com.x.Head" minus its six-character "class " prefix is com.x.Head.
			// An interface, void or a type variable leaves the name empty, so null is returned.
			itemClassName = typeString.substring(6,typeString.length());
			isList = false;
		}
		if ("T".equals(itemClassName) || null == itemClassName || "".equals(itemClassName.trim())) {
			return null;
		}
		try {
			// This needs a public no-argument constructor; a missing class or constructor gives
			// null.
			result = Class.forName(itemClassName).newInstance();//实例化自定义类
		} catch(Exception e){
			e.printStackTrace();
			return null;
		}
		if (result instanceof BaseEntity) {
			BaseEntity headinfo = (BaseEntity)result;
			if (ReturnCode.SUCCESS.equals(code)) {
				headinfo.setReturncode(ReturnCode.SUCCESS);
				headinfo.setReturnmsg("交易成功");
			} else if (ReturnCode.NO_RECORDS.equals(code)) {
				headinfo.setReturncode(ReturnCode.NO_RECORDS);//未找到相关数据
				headinfo.setReturnmsg("未找到相关记录");//未找到相关数据
			} else if (ReturnCode.ERROR.equals(code)) {
				headinfo.setReturncode(ReturnCode.ERROR);//系统异常
				headinfo.setReturnmsg(msg==null?"系统异常":msg);//系统异常
			} else {//在AOP拦截系统异常时返回的编码
				headinfo.setReturncode(code);
				if (msg != null) {
					headinfo.setReturnmsg(msg);
				} else {
					headinfo.setReturnmsg("系统异常");
				}
			}
			if (isList) {
				List back = new ArrayList();
				back.add(result);
				return back;
			} else if (isPaginatedList) {
				PaginatedList back = new PaginatedList();
				back.add(result);
				return back;
			} else {
				return result;
			}
		}
		// A non-BaseEntity instance is returned as built, without codes and without list wrapping.
		return result;
	}
	
	private static void setReturnmsg(BaseEntity head) {
		// Only a blank code is replaced with success. A success code with a blank message gets the
		// message filled in, and other codes stay as they are.
		if (head.getReturncode() == null || head.getReturncode().trim().equals("")) {
			head.setReturncode(ReturnCode.SUCCESS);
			head.setReturnmsg("交易成功");
		} else if (head.getReturncode().equals(ReturnCode.SUCCESS)) {//返回成功且无返回信息时补充成功信息
			if (head.getReturnmsg() == null || head.getReturnmsg().trim().equals("")) {
				head.setReturnmsg("交易成功");
			}
		}
	}
	
}
