/*
 * Holds one choice of a drop-down list: the value sent back and the text shown.
 * OptionProviderActionTest expects it serialized as {"value":..,"label":..}, with value first.
 */
package org.lorrevio.ajax.model;

/**
 * <p>功能说明: 下拉选项, 值与显示文本</p>
 */
public class AjaxOption implements Option {

	private String value;

	private String label;

	public AjaxOption(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
