/*
 * Holds one nearby vendor's details: id, coordinates, phone, address, score, comment count and
 * title, each with a getter and setter. Every field is a String, even those that hold numbers, so
 * callers must parse the coordinates, score or count themselves.
 */
package com.js.xhz.bean;

/**
 * 新后台 产品 周边商家信息
 * 
 */

public class ProductShopBean extends BaseBean {

	private String vendor_id;// "vendor_id": 61 ,

	/**
	 * Latitude and longitude are kept as text, so a bad value only fails where a caller converts
	 * it.
	 */
	private String vendor_lat;// "vendor_lat": 43.997648 ,

	private String vendor_lng;// "vendor_lng": 88.291403

	private String vendor_phone;

	private String vendor_address;

	/**
	 * Score and comment count are strings as well; an unset value is null, not 0.
	 */
	private String vendor_score;

	private String vendor_comment_count;

	private String vendor_title;

	public String getVendor_title() {
		return vendor_title;
	}

	public void setVendor_title(String vendor_title) {
		this.vendor_title = vendor_title;
	}

	public String getVendor_score() {
		return vendor_score;
	}

	public void setVendor_score(String vendor_score) {
		this.vendor_score = vendor_score;
	}

	public String getVendor_comment_count() {
		return vendor_comment_count;
	}

	public void setVendor_comment_count(String vendor_comment_count) {
		this.vendor_comment_count = vendor_comment_count;
	}

	public String getVendor_address() {
		return vendor_address;
	}

	public void setVendor_address(String vendor_address) {
		this.vendor_address = vendor_address;
	}

	public String getVendor_phone() {
		return vendor_phone;
	}

	public void setVendor_phone(String vendor_phone) {
		this.vendor_phone = vendor_phone;
	}

	public String getVendor_id() {
		return vendor_id;
	}

	public void setVendor_id(String vendor_id) {
		this.vendor_id = vendor_id;
	}

	public String getVendor_lat() {
		return vendor_lat;
	}

	public void setVendor_lat(String vendor_lat) {
		this.vendor_lat = vendor_lat;
	}

	public String getVendor_lng() {
		return vendor_lng;
	}

	public void setVendor_lng(String vendor_lng) {
		this.vendor_lng = vendor_lng;
	}

}
