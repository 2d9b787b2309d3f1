/*
 * Holds one growth record: pid, orderNum, image, title, address, distance and start_date, an int
 * coin and an int step, and a list of CodesBean. Each field sits behind a plain getter and setter
 * with no checks. orderNum is camel case, so fastjson binds it to a key spelled orderNum, not the
 * order_num key that MyOrderBean and OrderResult use.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 成长记录
 */
public class RecordBean extends BaseBean {
	private long pid;
	private String orderNum;
	private String image;
	private String title;
	private String address;
	private String distance;
	/**
	 * An int here, but a String in CoinDetailBean.
	 */
	private int coin;
	private String start_date;
	/**
	 * No range is enforced; it reads 0 when never set.
	 */
	private int step;
	private List<CodesBean> codes;

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public List<CodesBean> getCodes() {
		return codes;
	}

	public void setCodes(List<CodesBean> codes) {
		this.codes = codes;
	}
}
