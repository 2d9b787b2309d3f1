package com.js.xhz.bean;

/**
 * 相关商品
 */
public class Other_product extends ProductSimpleBean {
}
