/*
 * Wraps a list of VendorBean entries, null until setList is called.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 店铺列表返回
 * 
 */
public class VendorListBean extends BaseBean {

	private List<VendorBean> list;

	public List<VendorBean> getList() {
		return list;
	}

	public void setList(List<VendorBean> list) {
		this.list = list;
	}

}
