/*
 * One selectable option with a name and value; list holds child options of the same type, so the
 * tree can nest to any depth.
 */
package com.js.xhz.selection;

import com.js.xhz.bean.BaseBean;
import java.util.List;

/**
 * 分类项
 */
public class SubBean extends BaseBean {
	private String name;
	private String value;
	private List<SubBean> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<SubBean> getList() {
		return list;
	}

	public void setList(List<SubBean> list) {
		this.list = list;
	}
}
