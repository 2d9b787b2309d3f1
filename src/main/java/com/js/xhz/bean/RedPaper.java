/*
 * Carries the data for sharing a red paper: a flag, an id, titles and an image for two share
 * screens, and a click url, all as strings. It implements Serializable directly rather than
 * through BaseBean, so instances can go through Java serialization.
 */
package com.js.xhz.bean;

import java.io.Serializable;

/**
 * Red paper share data: click url, red paper id, share titles and share
 * icon.
 * 
 */
public class RedPaper implements Serializable {
	/**
	 * Fixed explicit version id; changing it makes previously serialized RedPaper data fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -3258380324353339572L;

	/**
	 * Kept as a String, not a boolean, so callers compare its text themselves; null until set.
	 */
	private String has_hongbao;
	private String kid;
	// 分享屏幕title
	private String wx_title;
	// 分享屏副title
	private String wx_sub_title;
	// 分享屏图标 icon
	private String wx_image_url;

	// 朋友圈分享屏title
	private String wx_pyq_title;
	// 朋友圈分享屏副title
	private String wx_pyq_sub_title;
	// 红包点击url
	private String wx_url;

	public String getHas_hongbao() {
		return has_hongbao;
	}

	public String getKid() {
		return kid;
	}

	public String getWx_image_url() {
		return wx_image_url;
	}

	public String getWx_pyq_sub_title() {
		return wx_pyq_sub_title;
	}

	public String getWx_pyq_title() {
		return wx_pyq_title;
	}

	public String getWx_sub_title() {
		return wx_sub_title;
	}

	public String getWx_title() {
		return wx_title;
	}

	public String getWx_url() {
		return wx_url;
	}

	public void setHas_hongbao(String has_hongbao) {
		this.has_hongbao = has_hongbao;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public void setWx_image_url(String wx_image_url) {
		this.wx_image_url = wx_image_url;
	}

	public void setWx_pyq_sub_title(String wx_pyq_sub_title) {
		this.wx_pyq_sub_title = wx_pyq_sub_title;
	}

	public void setWx_pyq_title(String wx_pyq_title) {
		this.wx_pyq_title = wx_pyq_title;
	}

	public void setWx_sub_title(String wx_sub_title) {
		this.wx_sub_title = wx_sub_title;
	}

	public void setWx_title(String wx_title) {
		this.wx_title = wx_title;
	}

	public void setWx_url(String wx_url) {
		this.wx_url = wx_url;
	}

	@Override
	public String toString() {
		// Fields print in a different order from their declarations, with wx_url second, so log
		// output does not follow the field order.
		return "RedPaper [has_hongbao=" + has_hongbao + ", wx_url=" + wx_url
				+ ", kid=" + kid + ", wx_title=" + wx_title + ", wx_sub_title="
				+ wx_sub_title + ", wx_image_url=" + wx_image_url
				+ ", wx_pyq_title=" + wx_pyq_title + ", wx_pyq_sub_title="
				+ wx_pyq_sub_title + "]";
	}

}
