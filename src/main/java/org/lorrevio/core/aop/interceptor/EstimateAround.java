/*
 * Around-advice that stamps a returncode and returnmsg onto DynamicBean results of the intercepted
 * call. After proceed, a non-empty list has only its first element checked, and a bare DynamicBean
 * is checked directly. A null or empty result is replaced by a no-records value that injectReturn
 * builds from the method's generic return type. Any Exception from the call is logged and turned
 * into an error value the same way, so it does not propagate.
 */
package org.lorrevio.core.aop.interceptor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.core.constant.ReturnCode;
import org.lorrevio.core.exception.ApplicationException;
import org.lorrevio.core.pagination.PaginatedList;

/**
 * <p>功能说明: 拦截方法调用，为返回结果设置返回码和返回信息 </p>
 */
public class EstimateAround implements MethodInterceptor {

	private Logger logger = Logger.getLogger(this.getClass().getName());

	public Object invoke(MethodInvocation mi) throws Throwable {
		this.logger.info("This transaction called "+mi.getThis().getClass().getSimpleName()+"'s method "+mi.getMethod().getName());
		Object result = null;
		try {
			result = mi.proceed();// 将请求转给实际的Advisor(Interceptor所在的Advisor)
			if(result != null ){
				if (result instanceof List<?>) {
					List heads = (List) result;
					if(heads.size() == 0){//未找到相关数据
						// The injected value, possibly null, becomes the return value. The next
						// line also appends it to the original empty list, which is no longer
						// returned.
						result = injectReturn(mi.getMethod().getGenericReturnType(),ReturnCode.NO_RECORDS,"未找到相关记录");
						heads.add(result);
					} else {
						// Only the first element is inspected; later elements keep whatever
						// returncode they already had.
						Object o = heads.get(0);
						if (o instanceof DynamicBean) {
							DynamicBean h = (DynamicBean)o;
							if (h != null ) {
								setReturnmsg(h);
							}
						}
					}
				} else if (result instanceof DynamicBean) {
					setReturnmsg((DynamicBean) result);
				}
			} else {//未找到相关数据
				result = injectReturn(mi.getMethod().getGenericReturnType(),ReturnCode.NO_RECORDS,"未找到相关记录");
			}
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.log(Level.ERROR, ex);
			String msg = null;
			// For an ApplicationException, the message becomes returnmsg and the cause's message
			// becomes returncode, or "-1" when there is no cause.
			if (ex instanceof ApplicationException) {
				msg = ex.getMessage();
				Throwable t = ex.getCause();
				// A cause with a null message gives a null code, which matches none of the known
				// codes and lands in injectReturn's last branch.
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
		// Example: java.util.List<com.x.Head> prints as that string, and the text between the
		// first '<' and the first '>' is com.x.Head. Nested generics such as List<Map<K,V>> are
		// cut at the inner '>', so Class.forName fails and the method returns null.
		String typeString = type.toString();//根据返回类型的字符串形式解析元素类名
		if (typeString.indexOf("java.util.List<") >= 0) {
			itemClassName = typeString.substring(typeString.indexOf("<")+1,typeString.indexOf(">"));
			isList = true;
		} else if (typeString.indexOf("org.lorrevio.core.pagination.PaginatedList<") >= 0) {
			itemClassName = typeString.substring(typeString.indexOf("<")+1,typeString.indexOf(">"));
			isPaginatedList = true;
		}
		else if (typeString.indexOf("class") >= 0) {
			// A plain class prints as "class com.x.Head", and skipping six characters drops the
			// "class " prefix. Interfaces, void and type variables match no branch and leave the
			// name empty.
			itemClassName = typeString.substring(6,typeString.length());
			isList = false;
		}
		if ("T".equals(itemClassName) || null == itemClassName || "".equals(itemClassName.trim())) {
			return null;
		}
		try {
			// This needs a public no-argument constructor; any failure yields null instead of a
			// value.
			result = Class.forName(itemClassName).newInstance();//实例化自定义类
		} catch(Exception e){
			e.printStackTrace();
			return null;
		}
		if (result instanceof DynamicBean) {
			DynamicBean headinfo = (DynamicBean)result;
			if (ReturnCode.SUCCESS.equals(code)) {
				headinfo.put("returncode",ReturnCode.SUCCESS);
				headinfo.put("returnmsg","交易成功");
			} else if (ReturnCode.NO_RECORDS.equals(code)) {
				headinfo.put("returncode",ReturnCode.NO_RECORDS);//未找到相关数据
				headinfo.put("returnmsg","未找到相关记录");//未找到相关数据
			} else if (ReturnCode.ERROR.equals(code)) {
				headinfo.put("returncode",ReturnCode.ERROR);//系统异常
				headinfo.put("returnmsg",msg==null?"系统异常":msg);//系统异常
			} else {//在AOP拦截系统异常时返回的编码
				headinfo.put("returncode",code);
				if (msg != null) {
					headinfo.put("returnmsg",msg);
				} else {
					headinfo.put("returnmsg","系统异常");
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
		// An instance that is not a DynamicBean gets no codes and no list wrapping, and is
		// returned bare.
		return result;
	}
	
	private static void setReturnmsg(DynamicBean head) {
		// A blank code is read as success. Any other non-success code is left untouched, together
		// with its message.
		if (head.getString("returncode") == null || head.getString("returncode").trim().equals("")) {
			head.put("returncode",ReturnCode.SUCCESS);
			head.put("returnmsg","交易成功");
		} else if (head.getString("returncode").equals(ReturnCode.SUCCESS)) {//返回成功且无返回信息时补充成功信息
			if (head.getString("returnmsg") == null || head.getString("returnmsg").trim().equals("")) {
				head.put("returnmsg","交易成功");
			}
		}
	}
	
}
