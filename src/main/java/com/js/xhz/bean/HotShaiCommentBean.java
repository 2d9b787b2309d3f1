/*
 * Holds avatar, nickname, date, time and content as Strings behind plain getters and setters.
 * CommentBean, VendorCommentBean and HotShaiBean extend it, and ShopCommentBean extends
 * HotShaiBean, so changing a field here changes all of them.
 */
package com.js.xhz.bean;

/**
 * 晒单的评论
 */
public class HotShaiCommentBean extends BaseBean {
	private String avatar;
	private String nickname;
	private String date;
	private String time;
	private String content;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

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
