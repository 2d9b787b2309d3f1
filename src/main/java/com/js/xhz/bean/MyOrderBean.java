/*
 * Describes one order row: pid, title, image, date, time, total_price, display and order_num as
 * Strings, an int click, and a list of CodesBean. Each field has a plain getter and setter with no
 * checks, so a list that was never set stays null and click stays 0. OrderResult and RecordBean
 * carry the same CodesBean list type.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 我的订单
 */
public class MyOrderBean extends BaseBean {
	private String pid;
	private String title;
	private String image;
	private String date;
	private String time;
	/**
	 * Text, not a number, so sums or comparisons need parsing first.
	 */
	private String total_price;
	private String display;
	private String order_num;
	/**
	 * The only int in this bean; it reads 0 when never set.
	 */
	private int click;
	private List<CodesBean> codes;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public int getClick() {
		return click;
	}

	public void setClick(int click) {
		this.click = click;
	}

	public List<CodesBean> getCodes() {
		return codes;
	}

	public void setCodes(List<CodesBean> codes) {
		this.codes = codes;
	}
}
