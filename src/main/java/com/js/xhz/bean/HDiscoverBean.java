package com.js.xhz.bean;

/**
 * 发现 type: 1商品 3晒单
 */
public class HDiscoverBean extends BaseBean {
	private String type;
	private String kid;
	private String image;
	private String title;
	private String score;
	private String evaluate_person;
	private String praise_person;
	private String distance;
	private String price;
	private String has_coupon;
	private String address;
	private String nickname;
	private String date;
	private String time;
	private String content;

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

	public String getPraise_person() {
		return praise_person;
	}

	public void setPraise_person(String praise_person) {
		this.praise_person = praise_person;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
