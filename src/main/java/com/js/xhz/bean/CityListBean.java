/*
 * Wraps the list of cities, which stays null until set.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 城市列表
 */
public class CityListBean extends BaseBean {
	private List<CityBean> list;

	public List<CityBean> getList() {
		return list;
	}

	public void setList(List<CityBean> list) {
		this.list = list;
	}
}
