/*
 * Holds a page of activity entries for the circle screen: a total count kept as text, the entry
 * list, and a jump_id, each set and read through plain accessors.
 */
package com.js.xhz.bean;

import java.util.List;

public class CircleEventBean extends BaseBean{
	private String total;
	private List<CircleEventItemBean> list;
	private String jump_id;
	public String getJump_id() {
		return jump_id;
	}
	public List<CircleEventItemBean> getList() {
		return list;
	}
	public String getTotal() {
		return total;
	}
	public void setJump_id(String jump_id) {
		this.jump_id = jump_id;
	}
	public void setList(List<CircleEventItemBean> list) {
		this.list = list;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	@Override
	public String toString() {
		return "CircleEventBean{total='" + total + "', list=" + list + "}";
	}

}
