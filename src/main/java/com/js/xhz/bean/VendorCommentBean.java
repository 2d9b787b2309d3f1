/*
 * Adds a float score, whereas CommentBean uses an int score.
 */
package com.js.xhz.bean;

/**
 * 商家评论
 */
public class VendorCommentBean extends HotShaiCommentBean {
	private float score;

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}
}
