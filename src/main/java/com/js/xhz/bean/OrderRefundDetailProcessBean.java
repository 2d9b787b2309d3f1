/*
 * Four String fields with plain getters and setters; has_passed is text, so a check on it compares
 * strings rather than reading a boolean.
 */
package com.js.xhz.bean;

/**
 * 退款进度的一步
 */
public class OrderRefundDetailProcessBean extends BaseBean {
	private String has_passed;
	private String name;
	private String content;
	private String time;

	public String getHas_passed() {
		return has_passed;
	}

	public void setHas_passed(String has_passed) {
		this.has_passed = has_passed;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
