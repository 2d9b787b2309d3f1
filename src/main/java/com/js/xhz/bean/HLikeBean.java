/*
 * Adds a String type to the FilterBean fields; HDiscoverBean builds on this class in turn.
 */
package com.js.xhz.bean;

/**
 * 首页猜你喜欢 type: 1商品 2商家
 */
public class HLikeBean extends FilterBean {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
