package com.js.xhz.bean;

/**
 * 图片大小后缀
 * 
 */
public class Suffix extends BaseBean {
	/**
	 * Public fields, also read through the getters below; each stays null until assigned.
	 */
	public String small;
	public String normal;
	public String origin;

	public String getSmall() {
		return small;
	}

	public String getNormal() {
		return normal;
	}

	public String getOrigin() {
		return origin;
	}
}
