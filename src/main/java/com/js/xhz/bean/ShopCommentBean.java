/*
 * Adds a String comment_id to all fields of HotShaiBean and HotShaiCommentBean.
 */
package com.js.xhz.bean;

/**
 * 店铺的评论
 */
public class ShopCommentBean extends HotShaiBean {
	private String comment_id;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
}
