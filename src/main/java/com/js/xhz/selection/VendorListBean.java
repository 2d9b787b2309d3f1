/*
 * Response bean holding a list of VendorBean entries on top of BaseBean, with a getter and setter.
 */
package com.js.xhz.selection;

import com.js.xhz.bean.BaseBean;

import java.util.List;

/**
 * 品牌列表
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
