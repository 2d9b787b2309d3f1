/*
 * Holds three CategoryBean groups: nearby, cate and sort. It exposes them singly or as one ordered
 * list.
 */
package com.js.xhz.selection;

import java.util.ArrayList;

/**
 * 品牌列表Tag
 */
public class VondorTagBean {
	private CategoryBean cate;
	private CategoryBean sort;
	private CategoryBean nearby;

	public CategoryBean getNearby() {
		return nearby;
	}

	public void setNearby(CategoryBean Nearby) {
		this.nearby = Nearby;
	}

	public CategoryBean getCate() {
		return cate;
	}

	public void setCate(CategoryBean cate) {
		this.cate = cate;
	}

	public CategoryBean getSort() {
		return sort;
	}

	public void setSort(CategoryBean sort) {
		this.sort = sort;
	}

	public ArrayList<CategoryBean> getTagList() {
		// Unlike SelectionTagBean there is no age slot. The list always has three entries in the
		// order nearby, cate, sort, with nulls kept.
		ArrayList<CategoryBean> tagList = new ArrayList<CategoryBean>();
		tagList.add(nearby);
		tagList.add(cate);
		tagList.add(sort);
		return tagList;
	}

}
