/*
 * Holds one circle user's image as a string.
 */
package com.js.xhz.bean;

/**
 * 圈子的用户
 */
public class CircleUserBean extends BaseBean {
	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
