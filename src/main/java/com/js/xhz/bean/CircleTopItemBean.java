/*
 * Describes one rank entry by id, name, image and url, all stored as strings behind plain
 * accessors.
 */
package com.js.xhz.bean;

public class CircleTopItemBean extends BaseBean{
	private String rank_id;
	private String name;
	private String img;// 标签url
	private String url;

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getRank_id() {
		return rank_id;
	}

	public String getUrl() {
		return url;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRank_id(String rank_id) {
		this.rank_id = rank_id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Prints rank_id, name and img, and url is not part of this text.
		return "CircleTopItemBean{rank_id='" + rank_id + "', name='" + name
				+ "', img='" + img + "'}";
	}

	

}
