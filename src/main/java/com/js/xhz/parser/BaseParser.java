package com.js.xhz.parser;

import com.alibaba.fastjson.JSON;

/**
 * Holds a parsed result and the reply's "error" code. paseData parses the reply's "data" into the
 * class of the result given to the constructor.
 */
public class BaseParser<T> {

	private int error;
	protected T result;

	public BaseParser() {
	}

	public BaseParser(T result) {
		this.result = result;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public T getResult() {
		return result;
	}

	@SuppressWarnings("unchecked")
	public void paseData(String json) {
		result = (T) JSON.parseObject(json).getObject("data", result.getClass());
	}
}
