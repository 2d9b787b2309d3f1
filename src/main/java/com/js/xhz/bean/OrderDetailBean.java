/*
 * Bundles the three parts of an order detail response (product, code list and order info), each a
 * separate bean. Any part left unset reads back as null.
 */
package com.js.xhz.bean;

public class OrderDetailBean extends BaseBean{
	private OrderProductBean product;
	private OrderCodeListBean codeList;
	private OrderDetailOrderBean order;

	public OrderCodeListBean getCodeList() {
		return codeList;
	}

	public OrderDetailOrderBean getOrder() {
		return order;
	}

	public OrderProductBean getProduct() {
		return product;
	}

	public void setCodeList(OrderCodeListBean codeList) {
		this.codeList = codeList;
	}

	public void setOrder(OrderDetailOrderBean order) {
		this.order = order;
	}

	public void setProduct(OrderProductBean product) {
		this.product = product;
	}

	@Override
	public String toString() {
		// Nests the string form of each part, or null for a part that is unset.
		return "OrderDetailBean{product=" + product + ", codeList=" + codeList
				+ ", order=" + order + "}";
	}

	
	

}
