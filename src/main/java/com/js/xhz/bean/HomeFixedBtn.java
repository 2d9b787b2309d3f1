/*
 * Describes one button by title, color, image and event_id, all strings behind plain accessors,
 * and is Serializable.
 */
package com.js.xhz.bean;

import java.io.Serializable;

public class HomeFixedBtn implements Serializable{
	/**
	 * Color is kept as text exactly as received, and nothing here parses or checks it.
	 */
	private String title,color,image,event_id;

	public String getColor() {
		return color;
	}

	public String getEvent_id() {
		return event_id;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "HomeFixedBtn [title=" + title + ", color=" + color + ", image="
				+ image + ", event_id=" + event_id + "]";
	}
	
}
