package com.js.xhz.selection;

/**
 * 分类
 */
public class CategoryBean extends com.js.xhz.bean.CategoryBean {
}
