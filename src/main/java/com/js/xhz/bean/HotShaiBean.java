/*
 * Inherits avatar, nickname, date, time and content from HotShaiCommentBean and adds sid, pid,
 * ptitle, address, score, evaluate_person, praise_person, a list of image strings and a Suffix.
 * Every scalar field is a String behind a plain getter and setter, so score and the two person
 * fields need parsing before arithmetic. ProductBean keeps a list of these as its comments, and
 * ShopCommentBean extends this class with a comment_id.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 晒单
 */
public class HotShaiBean extends HotShaiCommentBean {
	private String sid;
	private String pid;
	private String ptitle;
	private String address;
	private String score;
	private String evaluate_person;
	private String praise_person;
	/**
	 * Stays null until setImages is called, so an entry with no images may hold null rather than
	 * an empty list.
	 */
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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
