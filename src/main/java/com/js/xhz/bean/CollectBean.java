/*
 * Carries one favourite entry as pid, image, title and price, each behind a plain getter and
 * setter with no checks; MyCollectBean holds a list of these.
 */
package com.js.xhz.bean;

/**
 * 收藏
 */
public class CollectBean extends BaseBean {
	private long pid;
	private String image;
	private String title;
	private String price;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
