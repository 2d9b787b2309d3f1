/*
 * Holds four CategoryBean groups: nearby, cate, age and sort. Each is set from outside and can be
 * read singly or as one ordered list.
 */
package com.js.xhz.selection;

import java.util.ArrayList;

/**
 * 精选列表Tag
 */
public class SelectionTagBean {
	private CategoryBean cate;
	private CategoryBean age;
	private CategoryBean sort;
	private CategoryBean nearby;

	public CategoryBean getNearby() {
		return nearby;
	}

	public void setNearby(CategoryBean nearby) {
		this.nearby = nearby;
	}

	public CategoryBean getCate() {
		return cate;
	}

	public void setCate(CategoryBean cate) {
		this.cate = cate;
	}

	public CategoryBean getAge() {
		return age;
	}

	public void setAge(CategoryBean age) {
		this.age = age;
	}

	public CategoryBean getSort() {
		return sort;
	}

	public void setSort(CategoryBean sort) {
		this.sort = sort;
	}

	/**
	 * 获取排序需要的数据
	 */
	public ArrayList<CategoryBean> getTagList() {
		// Order is fixed as nearby, cate, age, sort, so index 0 is always nearby. Fields that were
		// never set go in as null, so the list always has four entries.
		ArrayList<CategoryBean> tagList = new ArrayList<CategoryBean>();
		tagList.add(nearby);
		tagList.add(cate);
		tagList.add(age);
		tagList.add(sort);
		return tagList;
	}

}
