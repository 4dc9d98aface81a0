/*
 * Converts between JSON text and Java objects with the Jackson 1.x ObjectMapper, using a date
 * pattern that setDateFormat can replace. Each call builds a fresh mapper, so a new pattern
 * applies from the next call on. Parsing and writing errors are printed and turn into a null
 * result.
 */
package org.lorrevio.core.serializable.json;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

/**
 * 基于jackson提供的serializable json机制实现
 *
 */
public class JacksonJsonProcesser implements JsonProcesser{
	
	private String dateFormat = "yyyy-MM-dd HH:mm:ss"; 
	
	/**
     * 对json字符串进行还原
     * @param jsonString json字符串
     * @return Java Bean
     */
    public Object fromJsonString(String jsonString,Class clazz) {
    	// Null or blank input yields null without creating a mapper.
    	if(jsonString == null || jsonString.trim().length() == 0) return null;
    	jsonString = jsonString.trim();
    	ObjectMapper mapper = new ObjectMapper();	
    	//设置该功能之后可以不用引号括住所有属性名
    	 mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true)
    	       .configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
    	//设置日期格式
		mapper.getDeserializationConfig().setDateFormat(new SimpleDateFormat(dateFormat));
		Object o = null;
		//如果当前的json字符串为集合
		try{
			// A leading bracket means a JSON array: "[{..},{..}]" with clazz Foo becomes an
			// ArrayList of two Foo objects.
			if(jsonString.startsWith("[")){
				return mapper.readValue(jsonString, TypeFactory.collectionType(ArrayList.class, clazz));
			}
			o = mapper.readValue(jsonString, clazz);
		}catch(Exception e){
			e.printStackTrace();
		}
		return o;
    }
    
    /**
     * 返回指定对象的json文本表达方式
     * @param o Java Bean
     * @return json表达式
     */
    public String toJsonString(Object o) {
    	ObjectMapper objectMapper = new ObjectMapper();
		// The serializer uses the same pattern as the parser, so a Date written here can be read
		// back by fromJsonString.
		objectMapper.getSerializationConfig().setDateFormat(new SimpleDateFormat(this.dateFormat));
		String json = null;
		try{
			if(o instanceof List){
				json = objectMapper.writeValueAsString(o);				
			}else{
				json = objectMapper.writeValueAsString(o);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return json;
    }

    public void setDateFormat(String format){
    	this.dateFormat = format;
    }
}
