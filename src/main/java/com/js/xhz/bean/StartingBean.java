/*
 * Extends SelectionBean with start_date, end_date, business, apply_num and an int is_hot, each
 * behind a plain getter and setter. apply_num is a String, while is_hot is an int, the same type
 * as is_hot in ProductBean, so both flags are read the same way.
 */
package com.js.xhz.bean;

import com.js.xhz.selection.SelectionBean;

/**
 * 活动/体验
 */
public class StartingBean extends SelectionBean {
	private String start_date;
	private String end_date;
	private String business;
	private String apply_num;
	private int is_hot;

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public String getApply_num() {
		return apply_num;
	}

	public void setApply_num(String apply_num) {
		this.apply_num = apply_num;
	}

	public int getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(int is_hot) {
		this.is_hot = is_hot;
	}
}
