/*
 * Carries a single info string with a plain getter and setter, stored exactly as given.
 */
package com.js.xhz.bean;

/**
 * 支付宝支付请求
 */
public class ZHIFUBAO_REQ_BEAN extends BaseBean {
	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
