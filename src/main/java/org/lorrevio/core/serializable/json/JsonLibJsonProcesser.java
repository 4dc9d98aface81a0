/*
 * Converts between JSON text and Java beans with json-lib. Reading registers a date morpher built
 * from the current pattern. It then turns an array into a List of clazz, or an object into a bean
 * whose List fields get their element types by reflection on clazz's declared fields. Writing
 * builds a JsonConfig that renders null String and boxed numeric values as JSON null and Dates
 * with the same pattern, so written dates read back. setDateFormat affects only calls made after
 * it.
 */
package org.lorrevio.core.serializable.json;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.ezmorph.object.DateMorpher;
import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;
import net.sf.json.processors.DefaultValueProcessor;
import net.sf.json.processors.JsonValueProcessor;
import net.sf.json.util.JSONUtils;

/**
 * 基于json-lib提供的serializable json机制实现
 *
 */
public class JsonLibJsonProcesser implements JsonProcesser {
	
	private String dateFormat = "yyyy-MM-dd HH:mm:ss"; //年-月-日 时:分:秒;
	
	/**
     * 对json字符串进行还原
     * @param jsonString json字符串
     * @return Java Bean
     */
    public Object fromJsonString(String jsonString,Class clazz) {
    	// Null or blank input yields null before any registry change.
    	if(jsonString == null || jsonString.trim().length() == 0) return null;
    	jsonString = jsonString.trim();
    	//如果当前是一个list对象
    	if(jsonString.startsWith("[")){
    		// The morpher replaces the date morpher in json-lib's shared registry, so it affects
    		// every json-lib conversion in the process, not just this call.
    		JSONUtils.getMorpherRegistry().registerMorpher(new DateMorpher(new String[] { dateFormat }), true);
        	JSONArray arr = JSONArray.fromObject(jsonString);
        	return JSONArray.toList(arr, clazz);
    	}
    	//解析泛型的变量类型
        Map<String,Class> mapping = new HashMap<String,Class>(); 
        // Only fields declared directly on clazz are scanned; inherited List fields get no element
        // type in mapping.
        Field fields[] = clazz.getDeclaredFields();   
        for(Field f : fields){
            //得到字段的泛型类型   
            Type fieldType = f.getGenericType();   
            // 如果是泛型参数的类型   
            if(fieldType instanceof ParameterizedType){   
                ParameterizedType parameterizedType = (ParameterizedType)fieldType;   
                //取得泛型类型的泛型参数   
                Type basicType = parameterizedType.getRawType();   
                Type[] types = parameterizedType.getActualTypeArguments();   
                System.out.println("basicType:" + basicType); 
                // The match is on the raw type's text, so only fields declared as java.util.List
                // qualify, not ArrayList or Set.
                if(basicType.toString().endsWith("java.util.List")){   
                    // For a class argument toString gives "class a.b.Item"; dropping the first six
                    // characters leaves "a.b.Item" for Class.forName.
                    String className = types[0].toString().substring(6);
                    Class argClass = null;
                    try {
						argClass = Class.forName(className);
						// mapping tells toBean which class to build for each element of that List
						// field, keyed by field name.
						mapping.put(f.getName(), argClass);
						System.out.println("List:"+f.getName()+","+argClass.getName());
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}   
                }   
            }   
        }
        // Registered before fromObject so date strings in the object are read with the current
        // pattern.
        JSONUtils.getMorpherRegistry().registerMorpher(new DateMorpher(new String[] { dateFormat }), true);
    	JSONObject jso = JSONObject.fromObject(jsonString);
    	return JSONObject.toBean(jso, clazz,mapping);
    }

    /**
     * 返回指定对象的json文本表达方式
     * @param o Java Bean
     * @return json表达式
     */
    public String toJsonString(Object o) {  
    	JsonConfig cfg = new JsonConfig();
    	//针对字符串的处理器
		cfg.registerDefaultValueProcessor(String.class, new DefaultValueProcessor() {
			public Object getDefaultValue(Class type) {
				return JSONNull.getInstance();
			}
            
       });
		//针对Integer类的处理器
		cfg.registerDefaultValueProcessor(Integer.class, new DefaultValueProcessor() {
			public Object getDefaultValue(Class type) {
				return JSONNull.getInstance();
			}
           
       });
		//针对Long类的处理器
		cfg.registerDefaultValueProcessor(Long.class, new DefaultValueProcessor() {
			public Object getDefaultValue(Class type) {
				return JSONNull.getInstance();
			}
          
      });
		//针对Float类的处理器
		cfg.registerDefaultValueProcessor(Float.class, new DefaultValueProcessor() {
			public Object getDefaultValue(Class type) {
				return JSONNull.getInstance();
			}
          
      });
		//针对Double类的处理器
		cfg.registerDefaultValueProcessor(Double.class, new DefaultValueProcessor() {
			public Object getDefaultValue(Class type) {
				return JSONNull.getInstance();
			}
          
      });
		//针对日期格式进行处理
		cfg.registerJsonValueProcessor(java.util.Date.class, new JsonValueProcessor() {
			//定义原始的格式时间
            private final String format = dateFormat; 
           
            // The pattern is copied when toJsonString runs, so a later setDateFormat does not
            // alter this config; a non-Date value is written through toString.
            public Object processObjectValue(String key, Object value, JsonConfig config) { 
                if (value == null) { 
                    return null; 
                }
                if (value instanceof java.util.Date) { 
                    return new SimpleDateFormat(format).format((Date) value); 
                }
                return value.toString(); 
            } 

            public Object processArrayValue(Object value, JsonConfig jsonConfig) { 
                return null; 
            } 
        });
        // JSONSerializer.toJSON picks JSONArray or JSONObject from the shape of o, so lists and
        // beans share this path.
        return JSONSerializer.toJSON(o,cfg).toString();
    }
    
    public void setDateFormat(String format){
    	this.dateFormat = format;
    }

}
