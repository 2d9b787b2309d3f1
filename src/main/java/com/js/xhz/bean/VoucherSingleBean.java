/*
 * Data holder for one voucher. It keeps a pid, a title, an expiry time string and an array of
 * coupon strings, each with a getter and setter, and prints all four in toString.
 */
package com.js.xhz.bean;

import java.util.Arrays;

public class VoucherSingleBean extends BaseBean{
	
	private String pid;
	private String title;
	private String expire_time;
	
	private String [] coupon;

	public String[] getCoupon() {
		return coupon;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public String getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public void setCoupon(String[] coupon) {
		this.coupon = coupon;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the coupon contents, or null when no array was set.
		return "VoucherSingleBean{pid='" + pid + "', title='" + title
				+ "', expire_time='" + expire_time + "', coupon="
				+ Arrays.toString(coupon) + "}";
	}
	
	
	
}
