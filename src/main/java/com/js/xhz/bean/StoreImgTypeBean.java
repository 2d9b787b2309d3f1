/*
 * Holds three image variants named small, big and square as strings, with accessors and toString.
 */
package com.js.xhz.bean;

/**
 * 三种类型的图片
 * 
 */
public class StoreImgTypeBean extends BaseBean {

	/**
	 * All three are independent and null until set; nothing here fills one from another.
	 */
	private String small;
	private String big;
	private String square;

	public String getBig() {
		return big;
	}

	public String getSmall() {
		return small;
	}

	public String getSquare() {
		return square;
	}

	public void setBig(String big) {
		this.big = big;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	public void setSquare(String square) {
		this.square = square;
	}

	@Override
	public String toString() {
		return "StoreImgTypeBean{" + "small='" + small + '\''
				+ ", big='" + big + '\'' + ", square='" + square
				+ '\'' + '}';
	}
}
