/*
 * Holds one code of an order and its code_name, both strings with plain getters and setters.
 */
package com.js.xhz.bean;

/**
 * 订单的体验码
 */
public class CodesBean extends BaseBean {
	private String code;
	private String code_name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode_name() {
		return code_name;
	}

	public void setCode_name(String code_name) {
		this.code_name = code_name;
	}
}
