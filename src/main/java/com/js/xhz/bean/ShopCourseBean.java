/*
 * Holds one course listing (image, title, pid, market price, sale count, juesheng_price and
 * subtitle), all as strings, with accessors and toString.
 */
package com.js.xhz.bean;

/**
 * 厂商课程
 * 
 */
public class ShopCourseBean extends BaseBean {

	/**
	 * Seven String fields, null until set; sale_num and the prices are text, so arithmetic on them
	 * needs parsing, which fails on null or non-numeric values.
	 */
	private String img, title, pid, market_price, sale_num, juesheng_price,
			sub_title;

	public String getImg() {
		return img;
	}

	public String getJuesheng_price() {
		return juesheng_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getPid() {
		return pid;
	}

	public String getSale_num() {
		return sale_num;
	}

	public String getSub_title() {
		return sub_title;
	}

	public String getTitle() {
		return title;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setJuesheng_price(String juesheng_price) {
		this.juesheng_price = juesheng_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSale_num(String sale_num) {
		this.sale_num = sale_num;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Prints fields in declaration order, each wrapped in quotes, so an unset field shows as
		// 'null'.
		return "ShopCourseBean{" + "img='" + img + '\''
				+ ", title='" + title + '\'' + ", pid='" + pid
				+ '\'' + ", market_price='" + market_price
				+ '\'' + ", sale_num='" + sale_num + '\''
				+ ", juesheng_price='" + juesheng_price
				+ '\'' + ", sub_title='" + sub_title + '\'' + '}';
	}
}
