/*
 * Static helpers for copying, sizing and converting plain objects. deepCopy and getSerializedSize
 * both run the object through Java serialization into an in-memory buffer. The converters map null
 * to false or zero, handle common boxed types directly, and pass other values to StringUtil or the
 * JDK parse methods. Serialization failures are logged or printed and give null or 0 rather than
 * an exception.
 */
package org.lorrevio.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ObjectUtil {
	private static final Log log = LogFactory.getLog(ObjectUtil.class);

	private ObjectUtil() {
	}

	/**
	 * deep copy of the decolated section of classes
	 * 
	 * @param oldValue
	 *            the Object that to be cloned.
	 * @return the new copy of Object, or null if serialization fails
	 * @throws IOException 
	 */

	public static Object deepCopy(Object oldValue) throws IOException {
		if (oldValue == null) {
			return oldValue;
		}
		Object newValue = null;
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try {
			oos = new ObjectOutputStream(bout);
			// The whole object graph must be Serializable; otherwise writeObject throws and the
			// catch below leaves newValue null.
			oos.writeObject(oldValue);
			ois = new ObjectInputStream(new ByteArrayInputStream(bout
					.toByteArray()));
			// Reading the bytes back builds fresh instances of every reachable object, which is
			// what makes the copy deep.
			newValue = ois.readObject();
		} catch (IOException e) {
			log.error("Error deepCopy  during serialization and deserialization of value:"
					+ oldValue.getClass(), e);
		} catch (ClassNotFoundException e) {
			log.error("Error deepCopy  during serialization and deserialization of value:"
					+ oldValue.getClass(), e);
		}finally{
			try {
				if (oos != null) {
					oos.close();
				}
				if (ois != null) {
					ois.close();
				}
			} catch (Exception e) {
				log.error("Error closing Stream");
			}
		}
		// A null here means either a null input or a failed round trip; callers cannot tell them
		// apart.
		return newValue;
	}
	
	public static  long getSerializedSize(Object obj){
		if (obj == null) {
			return 0;
		}
		//如果对象本身是不可序列化的
	    if(!(obj instanceof Serializable)){
	    	return 0;
	    }
		long size = 0;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ObjectOutputStream oos =null;
		try {
			oos = new ObjectOutputStream(bout);
			oos.writeObject(obj);
			size = bout.size();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return size;
	}
	
	
	
	/**
	 * Convert a <code>Object</code> to <code>boolean</code>. It invokes (Boolean)o if o instanceof Boolean
	 */
	public static boolean toBoolean(Object o) {
		// Numbers are true only when above zero, so -1L and 0.0 both give false; other types go to
		// StringUtil.toBoolean on their text.
		if (o == null)
			return false;
		else if (o instanceof Boolean)
			return ((Boolean) o).booleanValue();
		else if (o instanceof Long)
			return (Long) o > 0;
		else if (o instanceof Float)
			return (Float) o > 0;
		else if (o instanceof Double)
			return (Double) o > 0;
		else if (o instanceof Integer)
			return (Integer) o > 0;
		else
			return StringUtil.toBoolean(o.toString());
	}
	
	/**
	 * 将一个object转化为int类型的变量，如果为空返回0
	 * 
	 * @param obj
	 * @return
	 */
	public static int toInt(Object obj) {
		// Long goes through its text into Integer.valueOf, so 5L gives 5, while a value beyond int
		// range throws NumberFormatException; Float, Double and other types go to
		// StringUtil.toInt.
		if (obj == null)
			return 0;
		else if (obj instanceof Boolean)
			return ((Boolean) obj).booleanValue() ? 1 : 0;
		else if (obj instanceof Long)
			return Integer.valueOf(obj.toString());
		else if (obj instanceof Integer)
			return ((Integer) obj).intValue();
		return StringUtil.toInt(obj.toString());
	}
	
	/**
	 * 转化为long类型的值
	 * 
	 * @param value
	 * @return
	 */
	public static long toLong(Object value) {
		if (value == null)
			return 0;

		// Double and Float truncate toward zero (2.9 gives 2), a Date gives its epoch
		// milliseconds, and any other type must parse with Long.parseLong or it throws.
		if (value instanceof Long)
			return (Long) value;
		else if (value instanceof Integer)
			return ((Integer) value).intValue();
		else if (value instanceof Double || value instanceof Float)
			return ((Number) value).longValue();
		else if (value instanceof String)
			return StringUtil.toLong(value.toString());
		else if (value instanceof Date){
			return ((Date) value).getTime();
		}
		else
			return Long.parseLong(value.toString());
	}
	
	/**
	 * 转化为float型数值，如果为空返回0
	 * 
	 * @param value
	 * @return
	 */
	public static float toFloat(Object value) {
		if (value == null)
			return 0;
		// A Long, or a Date's milliseconds, is widened to float, which keeps about seven
		// significant digits, so large values are rounded; Double values fall through to
		// Float.parseFloat on their text.
		if (value instanceof Long)
			return ((Long) value).longValue();
		else if (value instanceof Integer)
			return ((Integer) value).intValue();
		else if (value instanceof String)
			return StringUtil.toFloat(value.toString());
		else if (value instanceof Date){
			return ((Date) value).getTime();
		}
		else
			return Float.parseFloat(value.toString());
	}
	
	/**
	 * 转化为double数值，如果为空返回0
	 * 
	 * @param value
	 * @return
	 */
	public static double toDouble(Object value) {
		if (value == null)
			return 0;
		// Float goes through its decimal text, so 0.1f becomes 0.1 rather than the
		// 0.10000000149011612 that direct widening gives.
		if (value instanceof Long)
			return ((Long) value).longValue();
		else if (value instanceof Integer)
			return ((Integer) value).intValue();
		else if (value instanceof Float)
			return Double.parseDouble(value.toString());
		else if (value instanceof String)
			return StringUtil.toDouble(value.toString());
		else if (value instanceof Date){
			return ((Date) value).getTime();
		}
		else
			return Double.parseDouble(value.toString());
	}
	
	
}
