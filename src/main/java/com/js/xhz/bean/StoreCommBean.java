/*
 * Pairs a string total with a list of HotShaiBean entries; toString prints both, delegating to the
 * list's toString.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 店铺的评论
 * 
 *
 */
public class StoreCommBean extends BaseBean {

	private String total;
	/**
	 * Null until set; its element type differs from the ShopCommentBean used in
	 * ShopCommentAllBean.
	 */
	private List<HotShaiBean> list;

	public List<HotShaiBean> getList() {
		return list;
	}

	public String getTotal() {
		return total;
	}

	public void setList(List<HotShaiBean> list) {
		this.list = list;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "StoreCommBean{" +
						"total='" + total + '\'' +
						", list=" + list +
						'}';
	}
}
