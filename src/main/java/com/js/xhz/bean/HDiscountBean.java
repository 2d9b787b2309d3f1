package com.js.xhz.bean;

/**
 * 最优惠
 */
public class HDiscountBean extends BaseBean {
	private String pid;
	private String image;
	private String title;
	private String score;
	private String evaluate_person;
	private String distance;
	private String praise_person;
	private String price;
	private String has_coupon;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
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
}
