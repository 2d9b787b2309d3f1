/*
 * Holds the detail view of a voucher: its rule, usage and validity dates, title, both prices and
 * the appointment flag, with plain getters and setters. The dates and the flag are strings, so the
 * flag holds text such as "0" or "1", not an int.
 */
package com.js.xhz.bean;

import java.io.Serializable;

/**
 * 新后台 代金券 详情
 * 
 */

public class VoucherDetail extends BaseBean implements Serializable {

	private String rule;

	/**
	 * Both date fields are free text; nothing here parses or orders them.
	 */
	private String use_date;

	private String valid_date;

	private String title;

	private float original_price;

	private float voucher_price;
	
	/**
	 * 是否需要预约 0:不需要 1:需要
	 */
	private String yuyue;

	public float getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(float original_price) {
		this.original_price = original_price;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUse_date() {
		return use_date;
	}

	public void setUse_date(String use_date) {
		this.use_date = use_date;
	}

	public String getValid_date() {
		return valid_date;
	}

	public void setValid_date(String valid_date) {
		this.valid_date = valid_date;
	}

	public float getVoucher_price() {
		return voucher_price;
	}

	public void setVoucher_price(float voucher_price) {
		this.voucher_price = voucher_price;
	}

	public String getYuyue() {
		return yuyue;
	}

	public void setYuyue(String yuyue) {
		this.yuyue = yuyue;
	}

}
