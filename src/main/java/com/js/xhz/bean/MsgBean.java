/*
 * Holds one message as a long nid plus time, content and date strings, each behind a plain getter
 * and setter; date and time stay separate text and are not parsed here.
 */
package com.js.xhz.bean;

/**
 * 消息
 */
public class MsgBean extends BaseBean {
	private long nid;
	private String time;
	private String content;
	private String date;

	public long getNid() {
		return nid;
	}

	public void setNid(long nid) {
		this.nid = nid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
