/*
 * Gathers one product's data as scalar fields of mixed types, several lists of sub-beans and the
 * nested Price_name holder. Numbers come in two styles. pid, lat, lng, price, praise_person and
 * the is_ flags are numeric fields, while market_price, score and evaluate_person are Strings, so
 * comparing price with market_price needs a parse on one side only. Each field has one plain
 * getter and setter with no checks. Lists and objects that were never set stay null, and numbers
 * stay 0. The comments list reuses HotShaiBean, so product comments and shared posts share one
 * shape.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 商品详情 product_type: 1活动 2体验
 */
public class ProductBean extends BaseBean {
	private int pid;
	private String title;
	private String desc;
	private String address;
	private String phone;
	/**
	 * Spelled distinct here, while FilterBean and RecommendBean use distance; fastjson binds this
	 * field to a key named distinct.
	 */
	private String distinct;
	private String start_date;
	private String end_date;
	private String web_url;
	private String share_url;
	/**
	 * Kept as text, unlike price below, which is a float.
	 */
	private String market_price;
	private String score;
	private String evaluate_person;
	/**
	 * Plain doubles, so a coordinate that was never set reads as 0.0 and cannot be told apart from
	 * a real zero.
	 */
	private double lat;
	private double lng;
	/**
	 * A float, so arithmetic needs no parsing here, unlike market_price.
	 */
	private float price;
	/**
	 * An int here, though FilterBean and HotShaiBean keep praise_person as a String.
	 */
	private int praise_person;
	/**
	 * Holds a number from the class note; a value that was never set reads as 0, which matches
	 * neither listed type.
	 */
	private int product_type;
	private int product_expire;
	/**
	 * These three flags are ints, so tests compare them with numbers; each reads 0 when never set.
	 */
	private int is_hot;
	private int is_praise;
	private int is_fav;
	private int default_max_size;
	private List<String> images;
	/**
	 * Each item is a ProductInfoBean with name, value and type strings.
	 */
	private List<ProductInfoBean> product_info;
	private List<ProductOtherBuyBean> other_buy;
	/**
	 * Reuses HotShaiBean, so each comment also carries sid, pid, images and a Suffix besides its
	 * text.
	 */
	private List<HotShaiBean> comments;
	private ProductShopBean shop_info;
	private List<Dep_time> dep_time;
	private Price_name price_name;
	private List<VoucherBean> vouchers;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDistinct() {
		return distinct;
	}

	public void setDistinct(String distinct) {
		this.distinct = distinct;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getEvaluate_person() {
		return evaluate_person;
	}

	public void setEvaluate_person(String evaluate_person) {
		this.evaluate_person = evaluate_person;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getPraise_person() {
		return praise_person;
	}

	public void setPraise_person(int praise_person) {
		this.praise_person = praise_person;
	}

	public int getProduct_type() {
		return product_type;
	}

	public void setProduct_type(int product_type) {
		this.product_type = product_type;
	}

	public int getProduct_expire() {
		return product_expire;
	}

	public void setProduct_expire(int product_expire) {
		this.product_expire = product_expire;
	}

	public int getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(int is_hot) {
		this.is_hot = is_hot;
	}

	public int getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(int is_praise) {
		this.is_praise = is_praise;
	}

	public int getIs_fav() {
		return is_fav;
	}

	public void setIs_fav(int is_fav) {
		this.is_fav = is_fav;
	}

	public int getDefault_max_size() {
		return default_max_size;
	}

	public void setDefault_max_size(int default_max_size) {
		this.default_max_size = default_max_size;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public List<ProductInfoBean> getProduct_info() {
		return product_info;
	}

	public void setProduct_info(List<ProductInfoBean> product_info) {
		this.product_info = product_info;
	}

	public List<ProductOtherBuyBean> getOther_buy() {
		return other_buy;
	}

	public void setOther_buy(List<ProductOtherBuyBean> other_buy) {
		this.other_buy = other_buy;
	}

	public List<HotShaiBean> getComments() {
		return comments;
	}

	public void setComments(List<HotShaiBean> comments) {
		this.comments = comments;
	}

	public ProductShopBean getShop_info() {
		return shop_info;
	}

	public void setShop_info(ProductShopBean shop_info) {
		this.shop_info = shop_info;
	}

	public List<Dep_time> getDep_time() {
		return dep_time;
	}

	public void setDep_time(List<Dep_time> dep_time) {
		this.dep_time = dep_time;
	}

	public Price_name getPrice_name() {
		return price_name;
	}

	public void setPrice_name(Price_name price_name) {
		this.price_name = price_name;
	}

	public List<VoucherBean> getVouchers() {
		return vouchers;
	}

	public void setVouchers(List<VoucherBean> vouchers) {
		this.vouchers = vouchers;
	}

	/** 价格名称, 如成人/儿童 */
	public static class Price_name extends BaseBean {
		/**
		 * Only two name slots; each stays null until its setter is called.
		 */
		private String name1;
		private String name2;

		public String getName1() {
			return name1;
		}

		public void setName1(String name1) {
			this.name1 = name1;
		}

		public String getName2() {
			return name2;
		}

		public void setName2(String name2) {
			this.name2 = name2;
		}
	}
}
