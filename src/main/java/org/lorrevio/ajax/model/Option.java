/*
 * Contract for a selectable option: a value paired with a display label, both settable.
 */
package org.lorrevio.ajax.model;

/**
 * <p>功能说明: 下拉选项接口</p>
 */
public interface Option {
	
	public String getValue();
	
	public void setValue(String value);
	
	public String getLabel();
	
	public void setLabel(String label);
}
