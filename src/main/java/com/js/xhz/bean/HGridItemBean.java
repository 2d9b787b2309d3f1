/*
 * Three String fields with plain getters and setters; none is checked, so an empty or null title
 * or value passes straight through to whatever opens the category.
 */
package com.js.xhz.bean;

/**
 * 首页图标, 点击以 title/value 打开筛选分类
 */
public class HGridItemBean extends BaseBean {
	private String title;
	private String image;
	private String value;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
