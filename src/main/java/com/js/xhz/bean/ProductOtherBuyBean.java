/*
 * Holds one other-purchase entry as three strings, type, other_buy_id and name, with plain
 * accessors. The type is plain text, and nothing here restricts its values.
 */
package com.js.xhz.bean;

/**
 * 新后台 其他人购买的产品（如果是机票）
 * 
 */

public class ProductOtherBuyBean extends BaseBean {

	private String type;//"type": "AIRTICKET"  ,
	
	private String other_buy_id;//":"4afb989719854ad6ce42c802aa7141ef",
	
	private String name;//":"新加坡航空",

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOther_buy_id() {
		return other_buy_id;
	}

	public void setOther_buy_id(String other_buy_id) {
		this.other_buy_id = other_buy_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
