/*
 * Holds three experience counts of a product as strings. Nothing here compares them, so any rule
 * linking max count, total and inventory lives in callers.
 */
package com.js.xhz.bean;

import java.io.Serializable;

/**
 * It is Serializable without a declared serialVersionUID, so Java derives one from the class shape
 * and any field change alters it.
 */
public class ProductLimit implements Serializable {
	private String experience_max_count;// 最大可体验次数
	private String experience_total;// 最大可选次数
	private String experience_inventory;// 没有体验次数
	
	public String getExperience_inventory() {
		return experience_inventory;
	}
	public String getExperience_max_count() {
		return experience_max_count;
	}
	public String getExperience_total() {
		return experience_total;
	}
	public void setExperience_inventory(String experience_inventory) {
		this.experience_inventory = experience_inventory;
	}
	public void setExperience_max_count(String experience_max_count) {
		this.experience_max_count = experience_max_count;
	}
	public void setExperience_total(String experience_total) {
		this.experience_total = experience_total;
	}
	@Override
	public String toString() {
		return "ProductLimit [experience_inventory=" + experience_inventory
				+ ", experience_max_count=" + experience_max_count
				+ ", experience_total=" + experience_total + "]";
	}

	

}
