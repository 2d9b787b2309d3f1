/*
 * Holds one bookable date with its regular price, an optional special price and four inventory
 * counts, all through plain getters and setters. Nothing here validates these values or links them
 * to each other.
 */
package com.js.xhz.bean;

/**
 * 新后台 出发日期，入住日期
 * 
 */

public class Dep_time extends BaseBean {
	
	/**
	 * 1是有特价，0是无特价
	 */
	private int has_cPrice;
	/**
	 * 是否有特价 0:无 1:有
	 */
	private int hasCPrice;
	/**
	 * 是有特价，才显示这个字段
	 */
	private float cprice;

	/**
	 * Stored as given; no date format is parsed or checked here.
	 */
	private String date;

	private int inventory_a;

	private int inventory_a_l;

	private int inventory_c;

	private int inventory_c_l;

	private float price;

	/**
	 * has_cPrice and hasCPrice are separate fields with their own accessors, so setting one leaves
	 * the other at its previous value, which is 0 by default.
	 */
	public int getHas_cPrice() {
		return has_cPrice;
	}

	public void setHas_cPrice(int has_cPrice) {
		this.has_cPrice = has_cPrice;
	}

	public int getHasCPrice() {
		return hasCPrice;
	}

	public void setHasCPrice(int hasCPrice) {
		this.hasCPrice = hasCPrice;
	}

	public float getCprice() {
		return cprice;
	}

	public void setCprice(float cprice) {
		this.cprice = cprice;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getInventory_a() {
		return inventory_a;
	}

	public void setInventory_a(int inventory_a) {
		this.inventory_a = inventory_a;
	}

	public int getInventory_a_l() {
		return inventory_a_l;
	}

	public void setInventory_a_l(int inventory_a_l) {
		this.inventory_a_l = inventory_a_l;
	}

	public int getInventory_c() {
		return inventory_c;
	}

	public void setInventory_c(int inventory_c) {
		this.inventory_c = inventory_c;
	}

	public int getInventory_c_l() {
		return inventory_c_l;
	}

	public void setInventory_c_l(int inventory_c_l) {
		this.inventory_c_l = inventory_c_l;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

}
