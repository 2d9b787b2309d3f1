/*
 * Holds one shop's header data as strings and string arrays, plus a StoreImgTypeBean for image
 * sizes, with accessors and a toString that shows array contents through Arrays.toString.
 */
package com.js.xhz.bean;

import java.util.Arrays;

/**
 * The Shop info for a shop.
 * 
 */
public class ShopInfoBean extends BaseBean {

	/**
	 * In this mixed declaration only business_name is an array; the other names on the line are
	 * plain strings.
	 */
	private String shop_id, title, score, business_name[], comment_num,
			cate_name;

	/**
	 * Likewise only img and phone are arrays here; img_num is a separate string that this class
	 * does not keep in step with img.length.
	 */
	private String img[], img_num, addr, lng, lat, phone[], share_url;

	private StoreImgTypeBean imgSizeType;

	public String getAddr() {
		return addr;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller change this bean too.
	 */
	public String[] getBusiness_name() {
		return business_name;
	}

	/**
	 * getCateName and getCate_name read, and setCateName and setCate_name write, the same
	 * cate_name field, so the pairs are interchangeable and whichever setter runs last wins.
	 */
	public String getCateName() {
		return cate_name;
	}

	public String getCate_name() {
		return cate_name;
	}

	public String getComment_num() {
		return comment_num;
	}

	public String[] getImg() {
		return img;
	}

	public StoreImgTypeBean getImgSizeType() {
		return imgSizeType;
	}

	public String getImg_num() {
		return img_num;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String[] getPhone() {
		return phone;
	}

	public String getScore() {
		return score;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getTitle() {
		return title;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setBusiness_name(String[] business_name) {
		this.business_name = business_name;
	}

	public void setCateName(String cate_name) {
		this.cate_name = cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public void setImg(String[] img) {
		this.img = img;
	}

	public void setImgSizeType(StoreImgTypeBean imgSizeType) {
		this.imgSizeType = imgSizeType;
	}

	public void setImg_num(String img_num) {
		this.img_num = img_num;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setPhone(String[] phone) {
		this.phone = phone;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Arrays.toString prints null for an unset array and lists elements otherwise; for
		// example, phone {"a","b"} prints as [a, b].
		return "ShopInfoBean{" + "shop_id='" + shop_id + '\''
				+ ", title='" + title + '\'' + ", score='" + score
				+ '\'' + ", business_name="
				+ Arrays.toString(business_name) + ", comment_num='"
				+ comment_num + '\'' + ", cate_name='"
				+ cate_name + '\'' + ", img="
				+ Arrays.toString(img) + ", img_num='" + img_num
				+ '\'' + ", addr='" + addr + '\'' + ", lng='"
				+ lng + '\'' + ", lat='" + lat + '\''
				+ ", phone=" + Arrays.toString(phone)
				+ ", share_url='" + share_url + '\''
				+ ", imgSizeType=" + imgSizeType + '}';
	}
}
