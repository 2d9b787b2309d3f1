/*
 * A plain holder for one entry of the gold-bean history: a long rid and five String fields, each
 * reached only through a matching getter and setter, with nothing checked or converted on set.
 */
package com.js.xhz.bean;

/**
 * 金豆明细
 */
public class CoinDetailBean extends BaseBean {
	private long rid;
	private String desc;
	private String date;
	private String time;
	private String reason;
	/**
	 * Kept as text, so any sign or number format passes through unchanged; RecordBean keeps its
	 * coin as an int instead.
	 */
	private String coin;

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}
}
