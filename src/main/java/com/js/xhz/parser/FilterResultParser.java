/*
 * Parses a reply's data.list into FilterBean objects kept as the result, which getProList returns;
 * the result stays null until paseDate runs.
 */
package com.js.xhz.parser;

import com.alibaba.fastjson.JSON;
import com.js.xhz.bean.FilterBean;

import java.util.List;

/**
 * The reply of v2/select.json: "data.list" as FilterBean.
 */
public class FilterResultParser extends BaseParser<List<FilterBean>> {

	public void paseDate(String json) {
		result = JSON.parseObject(json).getJSONObject("data").getJSONArray("list").toJavaList(FilterBean.class);
	}

	public List<FilterBean> getProList() {
		return result;
	}
}
