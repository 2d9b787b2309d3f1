/*
 * Extends HLikeBean with nickname, date, time and content, so one item carries every FilterBean
 * field plus type and these four. The four names repeat fields of HotShaiCommentBean, but the two
 * classes are not related by inheritance.
 */
package com.js.xhz.bean;

/**
 * 发现 type: 1商品 3晒单
 */
public class HDiscoverBean extends HLikeBean {
	private String nickname;
	private String date;
	private String time;
	private String content;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
