/*
 * Plain holder for one course of a circle, with title, image url and price all kept as strings;
 * RecommendGridAdapter shows the price after a currency sign.
 */
package com.js.xhz.bean;

/**
 * 圈子的课程
 */
public class CircleClassesItemBean extends BaseBean {
	private String title;
	private String img;
	private String price;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
