/*
 * Holds a contact's name, telphone and sortLetters, plus a boolean select flag that starts false.
 * It does not extend BaseBean, and nothing here derives sortLetters from name.
 */
package com.js.xhz.bean;

/**
 * 通讯录联系人
 */
public class SortModel {
	private String name;
	private String telphone;
	private String sortLetters;
	private boolean select;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
