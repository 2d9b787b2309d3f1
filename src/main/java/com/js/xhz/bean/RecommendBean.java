/*
 * Holds one recommended item as a long pid and six String fields, each with a plain getter and
 * setter. start_date and time are separate strings and distance is text, so sorting by date or
 * distance needs parsing first.
 */
package com.js.xhz.bean;

/**
 * 推荐
 */
public class RecommendBean extends BaseBean {
	private long pid;
	private String image;
	private String title;
	private String start_date;
	private String time;
	private String address;
	private String distance;

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
