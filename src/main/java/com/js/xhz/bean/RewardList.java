/*
 * Holds one entry, not a collection: name, phone and money as Strings with plain getters and
 * setters; money is text and needs parsing for sums.
 */
package com.js.xhz.bean;

/**
 * 已获奖励
 */
public class RewardList extends BaseBean {
	private String name;
	private String phone;
	private String money;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
