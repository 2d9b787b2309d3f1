/*
 * Wraps the FilterBean results; the list stays null until setList is called, so readers check for
 * null before iterating.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 筛选结果列表
 */
public class FilterListBean extends BaseBean {
	private List<FilterBean> list;

	public List<FilterBean> getList() {
		return list;
	}

	public void setList(List<FilterBean> list) {
		this.list = list;
	}
}
