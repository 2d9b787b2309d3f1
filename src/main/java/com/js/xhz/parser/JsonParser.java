package com.js.xhz.parser;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * paseDatas parses the reply's "data.list" into a list of the class of the result given to the
 * constructor.
 */
public class JsonParser<T> extends BaseParser<T> {

	private List<T> datas;

	public JsonParser(T result) {
		super(result);
	}

	@SuppressWarnings("unchecked")
	public void paseDatas(String json) {
		datas = (List<T>) JSON.parseObject(json).getJSONObject("data").getJSONArray("list")
				.toJavaList(result.getClass());
	}

	public List<T> getDatas() {
		return datas;
	}
}
