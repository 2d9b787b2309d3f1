/*
 * Four fields with plain getters and setters: order_num, total_price and price as text, and a list
 * of CodesBean that stays null until setCodes is called. The prices are not parsed here, so
 * callers convert them before arithmetic.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 下单结果
 */
public class OrderResult extends BaseBean {
	private String order_num;
	private String total_price;
	private String price;
	private List<CodesBean> codes;

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<CodesBean> getCodes() {
		return codes;
	}

	public void setCodes(List<CodesBean> codes) {
		this.codes = codes;
	}
}
