/*
 * Holds four CategoryBean groups and can return them together as one ordered list.
 */
package com.js.xhz.bean;

import java.util.ArrayList;

/**
 * Selection category data bean
 * 
 */
public class SelectionTagBean {
	private CategoryBean nearby, cate, sort,age;

	public CategoryBean getAge() {
		return age;
	}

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
		// A fresh list is built on every call, so callers may change it without touching the bean;
		// it always has four entries in the order nearby, cate, age, sort, and unset fields appear
		// as null entries.
		ArrayList<CategoryBean> categoryBeanList = new ArrayList<CategoryBean>();
		categoryBeanList.add(nearby);
		categoryBeanList.add(cate);
		categoryBeanList.add(age);
		categoryBeanList.add(sort);
		return categoryBeanList;

	}

	public void setAge(CategoryBean age) {
		this.age = age;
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

}
