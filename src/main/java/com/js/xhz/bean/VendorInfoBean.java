/*
 * Adds one String contact field to what VendorBean provides.
 */
package com.js.xhz.bean;

/**
 * 商家详情
 */
public class VendorInfoBean extends VendorBean {
	private String contact;

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}
