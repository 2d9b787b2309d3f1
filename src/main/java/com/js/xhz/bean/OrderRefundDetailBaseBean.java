/*
 * Holds the summary of a refund: money, code, account and is_refundable, all stored as strings
 * behind plain accessors.
 */
package com.js.xhz.bean;

public class OrderRefundDetailBaseBean extends BaseBean{
	/**
	 * is_refundable is text too, so a yes/no check compares its string value, and money needs
	 * parsing before any arithmetic.
	 */
	private String money,code,account,is_refundable;

	public String getAccount() {
		return account;
	}

	public String getCode() {
		return code;
	}

	public String getIs_refundable() {
		return is_refundable;
	}

	public String getMoney() {
		return money;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setIs_refundable(String is_refundable) {
		this.is_refundable = is_refundable;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	@Override
	public String toString() {
		return "OrderRefundDetailBaseBean{money='" + money + "', code='" + code
				+ "', account='" + account + "', is_refundable='" + is_refundable
				+ "'}";
	}
	

}
