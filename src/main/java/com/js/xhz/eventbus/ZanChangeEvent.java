/*
 * Event that carries a new like count, as a string, for the item identified by sid.
 */
package com.js.xhz.eventbus;

import com.js.xhz.bean.BaseBean;

/**
 * 赞 改变事件
 */
public class ZanChangeEvent extends BaseBean {
	/** 赞个数 */
	public String zanCount;
	public String sid;

	public ZanChangeEvent(String zanCount, String sid) {
		this.sid = sid;
		this.zanCount = zanCount;
	}

}
