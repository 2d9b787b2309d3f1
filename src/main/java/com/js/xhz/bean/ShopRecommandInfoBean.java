/*
 * Holds a recommended shop's id, name, score, business name, product count and image, all strings,
 * with accessors and toString.
 */
package com.js.xhz.bean;

/**
 * 推荐的商铺的信息
 * 
 * 
 */
public class ShopRecommandInfoBean extends BaseBean {
	/**
	 * Explicit version id; it matters only if BaseBean makes this class Serializable, and changing
	 * it breaks reading data serialized with the old value.
	 */
	private static final long serialVersionUID = 2990647024088820751L;
	/**
	 * Unlike in ShopInfoBean, business_name here is a single String, not an array.
	 */
	private String shop_id, shop_name, score, business_name, product_num, img;

	public String getBusiness_name() {
		return business_name;
	}

	public String getImg() {
		return img;
	}

	public String getProduct_num() {
		return product_num;
	}

	public String getScore() {
		return score;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setBusiness_name(String business_name) {
		this.business_name = business_name;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setProduct_num(String product_num) {
		this.product_num = product_num;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	@Override
	public String toString() {
		return "ShopRecommandInfoBean{" + "shop_id='" + shop_id
				+ '\'' + ", shop_name='" + shop_name + '\''
				+ ", score='" + score + '\'' + ", business_name='"
				+ business_name + '\'' + ", product_num='"
				+ product_num + '\'' + ", img='" + img + '\'' + '}';
	}
}
