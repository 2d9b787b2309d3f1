/*
 * Describes the product inside an order detail: identity, image, title and subtitle, js_price and
 * market price, validity and use times, appointment info, usage limit, a hint, status and a web
 * url. Values are stored as the strings received, behind plain accessors.
 */
package com.js.xhz.bean;

public class OrderProductBean extends BaseBean{
	/**
	 * Thirteen fields are declared together. Each stays null until set, and no setter trims,
	 * parses or validates its input.
	 */
	private String pid,img,title,sub_title,js_price,market_price,valid_time,use_time,appointment_info,use_limit,hint,status,web_url;

	public String getAppointment_info() {
		return appointment_info;
	}

	public String getHint() {
		return hint;
	}

	public String getImg() {
		return img;
	}

	/**
	 * Kept beside market_price as separate text, so any comparison or discount figure must be
	 * computed by the caller after parsing both.
	 */
	public String getJs_price() {
		return js_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getPid() {
		return pid;
	}

	public String getStatus() {
		return status;
	}

	public String getSub_title() {
		return sub_title;
	}

	public String getTitle() {
		return title;
	}

	public String getUse_limit() {
		return use_limit;
	}

	public String getUse_time() {
		return use_time;
	}

	public String getValid_time() {
		return valid_time;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setAppointment_info(String appointment_info) {
		this.appointment_info = appointment_info;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setJs_price(String js_price) {
		this.js_price = js_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUse_limit(String use_limit) {
		this.use_limit = use_limit;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}

	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

	@Override
	public String toString() {
		// Prints all thirteen fields, each in quotes, in declaration order.
		return "OrderProductBean{pid='" + pid + "', img='" + img + "', title='"
				+ title + "', sub_title='" + sub_title + "', js_price='"
				+ js_price + "', market_price='" + market_price
				+ "', valid_time='" + valid_time + "', use_time='" + use_time
				+ "', appointment_info='" + appointment_info + "', use_limit='"
				+ use_limit + "', hint='" + hint + "', status='" + status
				+ "', web_url='" + web_url + "'}";
	}

}
