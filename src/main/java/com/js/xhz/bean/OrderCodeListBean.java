/*
 * Holds the codes of an order: a list of code beans, with the valid date and refund flag stored
 * once beside the list.
 */
package com.js.xhz.bean;

import java.util.List;

public class OrderCodeListBean extends BaseBean{
	private String valid_date;
	/**
	 * This is a string, so callers compare its text, and it stays null until setIsRefund runs.
	 */
	private String isRefund;
	private List<OrderCodeBean> list;
	public String getIsRefund() {
		return isRefund;
	}
	public List<OrderCodeBean> getList() {
		return list;
	}
	public String getValid_date() {
		return valid_date;
	}
	public void setIsRefund(String isRefund) {
		this.isRefund = isRefund;
	}
	public void setList(List<OrderCodeBean> list) {
		this.list = list;
	}
	public void setValid_date(String valid_date) {
		this.valid_date = valid_date;
	}
	@Override
	public String toString() {
		return "OrderCodeListBean{valid_date='" + valid_date + "', isRefund='"
				+ isRefund + "', list=" + list + "}";
	}

}
