/*
 * Thin wrappers over Commons BeanUtils PropertyUtils that copy, read and write bean properties,
 * printing any exception and returning null or doing nothing instead of throwing.
 */
package org.lorrevio.core.utils;

import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public class PropertyUtil {
	
	/**
	 * 将from中的属性复制到to对象中
	 * 
	 * @param to 目标对象
	 * @param from 原始对象
	 */
	public static void copyProperties(Object to,Object from){
		try{
			// PropertyUtils copies without type conversion, so properties with the same name must
			// have compatible types.
			PropertyUtils.copyProperties(to, from);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	public static Object getProperty(Object obj,String prop){
		if(obj == null || prop == null) return null;
		// Maps are read by key directly, using prop untrimmed; beans get the trimmed name.
		if(obj instanceof Map){
			Map m = (Map)obj;
			return m.get(prop);
		}
		prop = prop.trim();
		try{
			return PropertyUtils.getProperty(obj, prop);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public static void setProperty(Object obj, String prop,Object value) {
		if(obj == null || prop == null) return;
		prop = prop.trim();
		try{
			PropertyUtils.setProperty(obj, prop, value);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
}
