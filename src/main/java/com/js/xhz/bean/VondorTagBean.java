/*
 * Holds three CategoryBean groups and can return them as one ordered list.
 */
package com.js.xhz.bean;

import java.util.ArrayList;

/**
 * Vendor category data bean
 * 
 *
 */
public class VondorTagBean {
	private CategoryBean nearby, cate, sort;

	public CategoryBean getCate() {
		return cate;
	}

	public CategoryBean getNearby() {
		return nearby;
	}

	public CategoryBean getSort() {
		return sort;
	}

	public ArrayList<CategoryBean> getTagList() {
		// Builds a new three-entry list on every call in the order nearby, cate, sort; unset
		// fields become null entries, and unlike SelectionTagBean there is no age group.
		ArrayList<CategoryBean> categoryBeanList = new ArrayList<CategoryBean>();
		categoryBeanList.add(nearby);
		categoryBeanList.add(cate);
		categoryBeanList.add(sort);
		return categoryBeanList;

	}

	public void setCate(CategoryBean cate) {
		this.cate = cate;
	}

	public void setNearby(CategoryBean nearby) {
		this.nearby = nearby;
	}

	public void setSort(CategoryBean sort) {
		this.sort = sort;
	}

	@Override
	public String toString() {
		return "VondorTagBean{" + "nearby=" + nearby + ", cate="
				+ cate + ", sort=" + sort + '}';
	}
}
