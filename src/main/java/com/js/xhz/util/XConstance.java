package com.js.xhz.util;

public class XConstance {
	/** 筛选页默认显示的页签: 0 商品, 1 机构 */
	public static int FILTER_TYPE = 0;
}
