/*
 * Holds one city: its numeric id, its name and an is_default flag kept as an int, all with plain
 * getters and setters.
 */
package com.js.xhz.bean;

/**
 * 城市
 */
public class CityBean extends BaseBean {
	private int city_id;
	private String name;
	private int is_default;

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIs_default() {
		return is_default;
	}

	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}
}
