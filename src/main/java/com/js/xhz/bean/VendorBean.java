/*
 * Holds a vendor's id, name, logo, score, address and comment count with plain accessors.
 */
package com.js.xhz.bean;

/**
 * 店铺
 */
public class VendorBean extends BaseBean {

	private String vid;
	private String name;
	private String logo;
	/**
	 * Unlike the string-based beans, score is a float and commentCount is an int, so unset values
	 * read as 0 rather than null.
	 */
	private float score;
	private String address;
	private int commentCount;

	public String getAddress() {
		return address;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public float getScore() {
		return score;
	}

	public String getVid() {
		return vid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

}
