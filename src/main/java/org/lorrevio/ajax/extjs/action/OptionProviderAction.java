/*
 * Serves fixed two-entry option lists as JSON. A keyword set before load() runs selects the
 * status, sex or user-type list. Each list is built from AjaxOption value/label pairs inside an
 * AjaxResult that is marked successful and written out through outputJson. Any other keyword,
 * including null, gets a newly constructed AjaxResult with no entries added.
 */
package org.lorrevio.ajax.extjs.action;

import org.lorrevio.ajax.model.AjaxOption;
import org.lorrevio.ajax.model.AjaxResult;
import org.lorrevio.ajax.model.Option;
import org.lorrevio.struts2.support.BaseAction;

/**
 * <p>功能说明:下拉选项提供 Action</p>
 */
public class OptionProviderAction extends BaseAction {

	/** 关键字 */
	private String keyword;

	/**
	 * Each constant is compared against keyword in load(). Calling equals on the constant means a
	 * null keyword falls through to the last branch without an exception.
	 */
	public final static String OPTIONS_STATUS = "status";// 状态
	public final static String OPTIONS_SEX = "sex";// 性别
	public final static String OPTIONS_USER_TYPE = "user_type";// 用户类型
	
	public OptionProviderAction() {
		super();
	}

	public void load() {
		if (OPTIONS_STATUS.equals(keyword)) {//用户状态
			AjaxResult<Option> back = new AjaxResult<Option>();
			Option o1 = new AjaxOption("1","有效");
			Option o2 = new AjaxOption("0","无效");
			back.getList().add(o1);
			back.getList().add(o2);
			// The total is set by hand, so it must stay equal to the number of options added just
			// above.
			back.setTotalCount(2);
			back.setSuccess(true);
			outputJson(back);
		} else if (OPTIONS_SEX.equals(keyword)) {//性别
			AjaxResult<Option> back = new AjaxResult<Option>();
			Option o1 = new AjaxOption("1","男");
			Option o2 = new AjaxOption("0","女");
			back.getList().add(o1);
			back.getList().add(o2);
			back.setTotalCount(2);
			back.setSuccess(true);
			outputJson(back);
		}  else if (OPTIONS_USER_TYPE.equals(keyword)) {//用户类型
			AjaxResult<Option> back = new AjaxResult<Option>();
			Option o1 = new AjaxOption("U","用户");
			Option o2 = new AjaxOption("A","管理员");
			back.getList().add(o1);
			back.getList().add(o2);
			back.setTotalCount(2);
			back.setSuccess(true);
			outputJson(back);
		} else {
			// No entries are added and neither success nor the total is set, so the output carries
			// only AjaxResult's defaults.
			outputJson(new AjaxResult<Option>());
		}
	}

	/**
	 * keyword
	 */
	public String getKeyword() {
		return keyword;
	}

	/**
	 * keyword
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
