/*
 * Generic holder for a reply envelope; fastjson maps the key "s" to code through the annotated
 * accessors, and msg and data by their own names.
 */
package com.js.xhz.util;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 接口返回的外层: {"s":200,"msg":"...","data":...}
 */
public class XResult<T> {

	private int code;
	private String msg;
	private T data;

	@JSONField(name = "s")
	public int getCode() {
		return code;
	}

	@JSONField(name = "s")
	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
