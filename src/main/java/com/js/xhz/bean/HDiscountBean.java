/*
 * Adds a String pid to every FilterBean field, giving this row the same shape as a filter result
 * plus one id.
 */
package com.js.xhz.bean;

/**
 * 最优惠
 */
public class HDiscountBean extends FilterBean {
	private String pid;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
