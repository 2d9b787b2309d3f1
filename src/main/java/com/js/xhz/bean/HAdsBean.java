/*
 * Holds one home-page advert in seven String fields with plain getters and setters and no checks.
 * type is text, so code branching on the values in the class note compares strings, not ints.
 */
package com.js.xhz.bean;

/**
 * 首页广告 type: 1商品 2晒单 3网页
 */
public class HAdsBean extends BaseBean {
	private String type;
	private String kid;
	private String url;
	private String title;
	private String image;
	/**
	 * Stored as received; nothing here parses or validates it as a colour.
	 */
	private String color;
	private String subtitle;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
