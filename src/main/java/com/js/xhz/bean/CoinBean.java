/*
 * Holds the same coin figures as Coin, but the income field is named income instead of inincome.
 * It has plain accessors only, computes no totals, and its serial version number matches Coin's.
 */
package com.js.xhz.bean;

//用户金币信息
public class CoinBean extends BaseBean {
	private static final long serialVersionUID = 4478321522761751470L;

	private long payment;// 支出总金币
	
	private long total_coin;// 总金币

	private long income;//收入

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

	public long getIncome() {
		return income;
	}

	public void setIncome(long income) {
		this.income = income;
	}

}
