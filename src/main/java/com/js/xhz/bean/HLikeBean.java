package com.js.xhz.bean;

/**
 * 首页猜你喜欢 type: 1商品 2商家
 */
public class HLikeBean extends BaseBean {
	private String type;
	private String kid;
	private String image;
	private String title;
	private String score;
	private String evaluate_person;
	private String distance;
	private String praise_person;
	private String price;
	private String has_coupon;
	private String address;
	private String is_v;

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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPraise_person() {
		return praise_person;
	}

	public void setPraise_person(String praise_person) {
		this.praise_person = praise_person;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getHas_coupon() {
		return has_coupon;
	}

	public void setHas_coupon(String has_coupon) {
		this.has_coupon = has_coupon;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIs_v() {
		return is_v;
	}

	public void setIs_v(String is_v) {
		this.is_v = is_v;
	}
}
