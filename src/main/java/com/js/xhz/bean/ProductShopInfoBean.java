/*
 * Holds one shop's title, score, comment count, address, phone, id and coordinates as strings,
 * with plain getters and setters and a toString that prints every field.
 */
package com.js.xhz.bean;

/**
 * 厂商信息
 * 
 * 
 */
public class ProductShopInfoBean extends BaseBean {

	/**
	 * All eight values, including the score, the count and the coordinates, are kept as String and
	 * are null until set, so any numeric use needs parsing by the caller, which fails on null or
	 * non-numeric text.
	 */
	private String shop_title, shop_score, shop_comment_count, shop_address,
			shop_phone, shop_id, shop_lat, shop_lng;

	public String getShop_address() {
		return shop_address;
	}

	public String getShop_comment_count() {
		return shop_comment_count;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_lat() {
		return shop_lat;
	}

	public String getShop_lng() {
		return shop_lng;
	}

	public String getShop_phone() {
		return shop_phone;
	}

	public String getShop_score() {
		return shop_score;
	}

	public String getShop_title() {
		return shop_title;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public void setShop_comment_count(String shop_comment_count) {
		this.shop_comment_count = shop_comment_count;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setShop_lat(String shop_lat) {
		this.shop_lat = shop_lat;
	}

	public void setShop_lng(String shop_lng) {
		this.shop_lng = shop_lng;
	}

	public void setShop_phone(String shop_phone) {
		this.shop_phone = shop_phone;
	}

	public void setShop_score(String shop_score) {
		this.shop_score = shop_score;
	}

	public void setShop_title(String shop_title) {
		this.shop_title = shop_title;
	}

	@Override
	public String toString() {
		// The expression starts with a String, so each '\'' char is appended as a quote character
		// rather than added as a number; a null field prints as null.
		return "ProductShopInfoBean{" + "shop_title='" + shop_title
				+ '\'' + ", shop_score='" + shop_score + '\''
				+ ", shop_comment_count='" + shop_comment_count
				+ '\'' + ", shop_address='" + shop_address
				+ '\'' + ", shop_phone='" + shop_phone
				+ '\'' + ", shop_id='" + shop_id
				+ '\'' + ", shop_lat='" + shop_lat
				+ '\'' + ", shop_lng='" + shop_lng + '\'' + '}';
	}
}
