/*
 * Pairs a page value, kept as a string, with a list of VoucherSingleBean entries, and prints both
 * in toString.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 代金券列表
 * 
 * 
 */
public class VoucherListBean extends BaseBean {

	/**
	 * Stored as text, so any page arithmetic needs parsing first.
	 */
	private String page;
	private List<VoucherSingleBean> list;

	public List<VoucherSingleBean> getList() {
		return list;
	}

	public String getPage() {
		return page;
	}

	public void setList(List<VoucherSingleBean> list) {
		this.list = list;
	}

	public void setPage(String page) {
		this.page = page;
	}

	@Override
	public String toString() {
		return "VoucherListBean{" + "page='" + page + '\''
				+ ", list=" + list + '}';
	}
}
