/*
 * Pairs a total, kept as a string, with a list of ProductSimpleBean items.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 商品列表详细
 * 
 * 
 */
public class ProductSimpleAllBean extends BaseBean {

	private String total;
	/**
	 * Null until set; toString prints it through the list's own toString, which calls each item's
	 * toString.
	 */
	private List<ProductSimpleBean> list;

	public List<ProductSimpleBean> getList() {
		return list;
	}

	public String getTotal() {
		return total;
	}

	public void setList(List<ProductSimpleBean> list) {
		this.list = list;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "ProductSimpleAllBean{" + "total='" + total
				+ '\'' + ", list=" + list + '}';
	}
}
