/*
 * Builds a new JsonProcesser per call: "JSONLIB" gives the json-lib one, and any other name,
 * including null, gives Jackson.
 */
package org.lorrevio.core.serializable.json;

/**
 * Json处理器Factory
 * 
 *
 */
public class JsonProcesserFactory {
	public static JsonProcesser getProcesser(String processer){
		//如果是json-lib的处理器
		if(JsonProcesser.JSONLIB_PROCESSER.equals(processer)){
			return new JsonLibJsonProcesser();
		}
		//默认返回jackson的处理器
		return new JacksonJsonProcesser();
	}
	
	public static JsonProcesser getProcesser(){
		//默认返回jackson的处理器
		return new JacksonJsonProcesser();
	}
}
