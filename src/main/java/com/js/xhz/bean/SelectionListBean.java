/*
 * Wraps a list of SelectionBean results from another package; the list stays null until setList is
 * called.
 */
package com.js.xhz.bean;

import com.js.xhz.selection.SelectionBean;
import java.util.List;

/**
 * Selection list result.
 * 
 */
public class SelectionListBean extends BaseBean {

	private List<SelectionBean> list;

	public List<SelectionBean> getList() {
		return list;
	}

	public void setList(List<SelectionBean> list) {
		this.list = list;
	}

}
