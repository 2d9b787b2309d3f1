/*
 * Holds one featured item as read from JSON; the underscored names such as praise_person come from
 * the getPraise_person style accessors, so renaming a getter or setter changes which key fills the
 * field.
 */
package com.js.xhz.selection;

import com.js.xhz.bean.BaseBean;

/**
 * 精选
 */
public class SelectionBean extends BaseBean {
	private String pid;
	private String image;
	private String title;
	private String desc;
	/**
	 * The count fields are strings, so values arrive as text and need parsing before any
	 * arithmetic.
	 */
	private String praise_person;
	private String distinct;
	private String evaluate_person;
	/**
	 * The score is kept as a string as well, not as a number.
	 */
	private String score;
	/**
	 * The only int field; a missing key leaves it 0.
	 */
	private int has_voucher;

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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPraise_person() {
		return praise_person;
	}

	public void setPraise_person(String praise_person) {
		this.praise_person = praise_person;
	}

	public String getDistinct() {
		return distinct;
	}

	public void setDistinct(String distinct) {
		this.distinct = distinct;
	}

	public String getEvaluate_person() {
		return evaluate_person;
	}

	public void setEvaluate_person(String evaluate_person) {
		this.evaluate_person = evaluate_person;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getHas_voucher() {
		return has_voucher;
	}

	public void setHas_voucher(int has_voucher) {
		this.has_voucher = has_voucher;
	}
}
