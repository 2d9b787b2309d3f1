/*
 * Describes one calendar entry by type, product_type, kid, title and address, all strings set and
 * read through plain accessors. It is Serializable, so it can travel inside GrowupCalendar.
 */
package com.js.xhz.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing
 * fields changes that id and stops earlier serialized copies from loading.
 */
public class GrowupCalendarItem implements Serializable{
	private String type;
	private String product_type;
	private String kid;
	private String title;
	private String address;

	public String getAddress() {
		return address;
	}

	public String getKid() {
		return kid;
	}

	public String getProduct_type() {
		return product_type;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "GrowupCalendarItem [type=" + type + ", product_type="
				+ product_type + ", kid=" + kid + ", title=" + title
				+ ", address=" + address + "]";
	}

}
