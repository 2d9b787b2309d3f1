package com.js.xhz.bean;

/**
 * 圈子的用户
 */
public class CircleUserBean extends BaseBean {
	private String uid;
	private String name;
	private String img;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
