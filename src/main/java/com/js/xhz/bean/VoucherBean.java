/*
 * Holds one voucher's id with its original and voucher prices as floats, through plain accessors.
 * Nothing here computes the gap between the two prices or checks that one is lower.
 */
package com.js.xhz.bean;

public class VoucherBean extends BaseBean {

	/**
	 * 新后台 代金券 
	 * 
	 */
	private float original_price;

	private float voucher_price;

	private String voucher_id;

	public float getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(float original_price) {
		this.original_price = original_price;
	}

	public float getVoucher_price() {
		return voucher_price;
	}

	public void setVoucher_price(float voucher_price) {
		this.voucher_price = voucher_price;
	}

	public String getVoucher_id() {
		return voucher_id;
	}

	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}

}
