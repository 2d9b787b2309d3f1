/*
 * Holds one experience record with pid, title, address and order number as strings. Unlike most
 * beans here, it neither extends BaseBean nor implements Serializable.
 */
package com.js.xhz.bean;

public class ExperienceBean{
	
	/**
	 * All four fields stay null until their setters run.
	 */
	private String pid,title,address,order_num;

	public String getAddress() {
		return address;
	}

	public String getOrder_num() {
		return order_num;
	}

	public String getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "ExperienceBean{pid='" + pid + "', title='" + title + "', address='"
				+ address + "', order_num='" + order_num + "'}";
	}

	

}
