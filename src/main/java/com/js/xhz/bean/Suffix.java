package com.js.xhz.bean;

/**
 * 图片大小后缀
 * 
 */
public class Suffix extends BaseBean {
	/**
	 * Public fields with no accessors; each stays null until assigned.
	 */
	public String small;
	public String normal;
	public String origin;
}
