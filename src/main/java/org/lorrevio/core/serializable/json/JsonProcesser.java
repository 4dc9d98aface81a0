package org.lorrevio.core.serializable.json;

/**
 * JsonProcesser主要负责Java Bean与Json文本之间的转化
 * JsonProcesser定义了两种常见application对象初始化与持久化方式
 * 
 *
 */
public interface JsonProcesser {
    /**
     * 对json字符串进行还原
     * @param jsonString json字符串
     * @return Java Bean
     */
    public Object fromJsonString(String jsonString,Class clazz);
    
    
    /**
     * 返回指定对象的json文本表达方式
     * @param o Java Bean
     * @return json表达式
     */
    public String toJsonString(Object o);
    
    /**
     * Affects only this instance; the factory returns a new instance on each call.
     */
    public void setDateFormat(String format);
    
    /**
     * Keys accepted by JsonProcesserFactory.getProcesser(String).
     */
    public static final String JACKSON_PROCESSER = "JACKSON";
    public static final String JSONLIB_PROCESSER = "JSONLIB";
    
}
