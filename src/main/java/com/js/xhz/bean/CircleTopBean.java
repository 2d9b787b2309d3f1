/*
 * Holds the rank section: a total kept as text next to the list of rank items, and nothing here
 * ties the total to the list size.
 */
package com.js.xhz.bean;

import java.util.List;

public class CircleTopBean extends BaseBean{
	private String total;
	private List<CircleTopItemBean> list;
	public List<CircleTopItemBean> getList() {
		return list;
	}
	public String getTotal() {
		return total;
	}
	public void setList(List<CircleTopItemBean> list) {
		this.list = list;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	@Override
	public String toString() {
		return "CircleTopBean{total='" + total + "', list=" + list + "}";
	}
	

}
