/*
 * Pairs a string total with a list of ShopCourseBean entries; unlike the entries, it has no
 * toString of its own.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 厂商课程响应对象
 * 
 * 
 */
public class ShopCourseResponseBean extends BaseBean {

	private String total;
	private List<ShopCourseBean> list;

	public List<ShopCourseBean> getList() {
		return list;
	}

	public String getTotal() {
		return total;
	}

	public void setList(List<ShopCourseBean> list) {
		this.list = list;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
