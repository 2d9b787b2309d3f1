/*
 * Holds a user's coin figures as three long fields, payment, inincome and total_coin, each with a
 * getter and setter. It adds no logic and uses the same serialVersionUID value as CoinBean.
 */
package com.js.xhz.bean;

/**
 * 用户金币信息
 */
public class Coin extends BaseBean {
	private static final long serialVersionUID = 4478321522761751470L;

	private long payment;

	private long inincome;

	private long total_coin;//总金币

	public long getInincome() {
		return inincome;
	}

	public void setInincome(long inincome) {
		this.inincome = inincome;
	}

	public long getPayment() {
		return payment;
	}

	public void setPayment(long payment) {
		this.payment = payment;
	}
	
	public long getTotal_coin() {
		return total_coin;
	}

	public void setTotal_coin(long total_coin) {
		this.total_coin = total_coin;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
