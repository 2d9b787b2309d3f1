/*
 * Adds an int score to the avatar, nickname, date, time and content fields inherited from
 * HotShaiCommentBean.
 */
package com.js.xhz.bean;

/**
 * 商品评论
 */
public class CommentBean extends HotShaiCommentBean {
	private int score;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
