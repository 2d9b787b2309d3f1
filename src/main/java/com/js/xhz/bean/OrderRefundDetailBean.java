/*
 * Pairs the refund summary bean with the list of process steps. Both are stored by reference as
 * set and returned unchanged.
 */
package com.js.xhz.bean;

import java.util.List;

public class OrderRefundDetailBean extends BaseBean{
	private OrderRefundDetailBaseBean base;
	private List<OrderRefundDetailProcessBean> process;

	public OrderRefundDetailBaseBean getBase() {
		return base;
	}

	public List<OrderRefundDetailProcessBean> getProcess() {
		return process;
	}

	public void setBase(OrderRefundDetailBaseBean base) {
		this.base = base;
	}

	public void setProcess(List<OrderRefundDetailProcessBean> process) {
		this.process = process;
	}

	@Override
	public String toString() {
		// Nests the string forms of base and of the process list.
		return "OrderRefundDetailBean{base=" + base + ", process=" + process
				+ "}";
	}

}
