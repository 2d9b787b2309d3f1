/*
 * Gathers the sections of one circle main response: business, huodong, rank, product and comment,
 * each as its own bean, plus a list of users. Nothing is derived here, so every getter returns
 * exactly what was last set, or null.
 */
package com.js.xhz.bean;

import java.util.List;

public class CircleMainBean extends BaseBean {
	private CircleBusinessBean business;
	private CircleEventBean huodong;
	private CircleTopBean rank;
	private CircleClassesBean product;
	private CircleCommentBean comment;
	/**
	 * Unlike the other sections, users arrive as a bare list with no total kept beside it.
	 */
	private List<CircleUserBean> user;

	public CircleBusinessBean getBusiness() {
		return business;
	}

	public CircleCommentBean getComment() {
		return comment;
	}

	public CircleEventBean getHuodong() {
		return huodong;
	}

	public CircleClassesBean getProduct() {
		return product;
	}

	public CircleTopBean getRank() {
		return rank;
	}

	public List<CircleUserBean> getUser() {
		return user;
	}

	public void setBusiness(CircleBusinessBean business) {
		this.business = business;
	}

	public void setComment(CircleCommentBean comment) {
		this.comment = comment;
	}

	public void setHuodong(CircleEventBean huodong) {
		this.huodong = huodong;
	}

	public void setProduct(CircleClassesBean product) {
		this.product = product;
	}

	public void setRank(CircleTopBean rank) {
		this.rank = rank;
	}

	public void setUser(List<CircleUserBean> user) {
		this.user = user;
	}

	@Override
	public String toString() {
		// Concatenation calls each section's toString, or writes null for a section that was never
		// set.
		return "CircleMainBean{business=" + business + ", huodong=" + huodong
				+ ", rank=" + rank + ", product=" + product + ", comment="
				+ comment + ", user=" + user + "}";
	}

	
}
