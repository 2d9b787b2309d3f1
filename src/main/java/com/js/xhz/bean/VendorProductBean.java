/*
 * Holds one product row in five String fields with plain getters and setters. commentCount is
 * camel case, so fastjson binds it to a key of that spelling, and type and price are text that
 * callers parse themselves.
 */
package com.js.xhz.bean;

/**
 * 商家的商品
 */
public class VendorProductBean extends BaseBean {
	private String pid;
	private String title;
	private String type;
	private String commentCount;
	private String price;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
