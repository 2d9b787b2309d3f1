package com.js.xhz.bean;

import java.util.List;

/**
 * 晒单
 */
public class HotShaiBean extends BaseBean {
	private String sid;
	private String pid;
	private String ptitle;
	private String avatar;
	private String nickname;
	private String date;
	private String time;
	private String address;
	private String content;
	private String score;
	private String evaluate_person;
	private String praise_person;
	private List<String> images;
	private Suffix suffix;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPtitle() {
		return ptitle;
	}

	public void setPtitle(String ptitle) {
		this.ptitle = ptitle;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public Suffix getSuffix() {
		return suffix;
	}

	public void setSuffix(Suffix suffix) {
		this.suffix = suffix;
	}
}
