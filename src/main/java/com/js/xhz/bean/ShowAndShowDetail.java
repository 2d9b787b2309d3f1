/*
 * Holds avatar, image, content, nickname and date as Strings, plus a list of image strings, all
 * through plain getters and setters. It repeats several HotShaiCommentBean field names without
 * extending it and has no time field, so code that expects both date and time handles this class
 * separately.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 晒一晒详情
 */
public class ShowAndShowDetail extends BaseBean {
	private String avatar;
	private String image;
	private String content;
	private String nickname;
	private String date;
	private List<String> images;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
