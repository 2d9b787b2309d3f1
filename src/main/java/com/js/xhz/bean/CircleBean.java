/*
 * Circle entry that adds only a public title field to BaseBean.
 */
package com.js.xhz.bean;

/**
 * 圈子的实体类
 */
public class CircleBean extends BaseBean {
    public String title;
}
