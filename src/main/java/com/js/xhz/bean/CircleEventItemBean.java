/*
 * Plain holder for one event of a circle: its kid, title, image and time, all strings with
 * matching getters and setters and no checks on them.
 */
package com.js.xhz.bean;

/**
 * 圈子的活动
 */
public class CircleEventItemBean extends BaseBean {
	private String kid;
	private String title;
	private String img;
	private String time;

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
