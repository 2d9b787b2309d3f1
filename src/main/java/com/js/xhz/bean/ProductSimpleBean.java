/*
 * Holds one product's image, title, pid and two prices, all as strings, with accessors and a
 * printable form.
 */
package com.js.xhz.bean;

/**
 * 商品单项
 * 
 * 
 */
public class ProductSimpleBean extends BaseBean {

	/**
	 * The prices are text, not numbers, so comparing or summing them requires parsing and null
	 * checks by the caller.
	 */
	private String img, title, pid, market_price, js_price;

	public String getImg() {
		return img;
	}

	public String getJs_price() {
		return js_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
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

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Fields print in declaration order (img, title, pid, market_price, js_price), each
		// wrapped in single quotes.
		return "ProductSimpleBean{" + "img='" + img + '\''
				+ ", title='" + title + '\'' + ", pid='" + pid
				+ '\'' + ", market_price='" + market_price
				+ '\'' + ", js_price='" + js_price + '\'' + '}';
	}
}
