/*
 * Five String fields with plain getters and setters. sex and birthday are free text, so any format
 * or range rule is left to the caller, and no field is checked for null or empty.
 */
package com.js.xhz.bean;

/**
 * 用户信息
 */
public class PersonBean extends BaseBean {
	private String avatar;
	private String nickname;
	private String sex;
	private String birthday;
	private String phone;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
