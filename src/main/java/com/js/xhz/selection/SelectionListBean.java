/*
 * Response bean that carries a list of SelectionBean entries on top of BaseBean, with a plain
 * getter and setter.
 */
package com.js.xhz.selection;

import com.js.xhz.bean.BaseBean;

import java.util.List;

/**
 * 精选列表
 */
public class SelectionListBean extends BaseBean {
	private List<SelectionBean> list;

	public List<SelectionBean> getList() {
		return list;
	}

	public void setList(List<SelectionBean> list) {
		this.list = list;
	}

}
