/*
 * Holds name, value and type as Strings with plain accessors. type is text, so a check for the
 * address row compares against the string "1", not the number 1.
 */
package com.js.xhz.bean;

/**
 * 商品信息项 type 1为地址
 */
public class ProductInfoBean extends BaseBean {
	private String name;
	private String value;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
