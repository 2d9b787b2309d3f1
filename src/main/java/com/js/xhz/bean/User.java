package com.js.xhz.bean;

/**
 * 用户信息
 * 
 * 
 */
public class User extends BaseBean {
	public String img; // 头像
	public String info; // 用户信息
	/**
	 * comment_all and is_v are Strings, not a number and a boolean.
	 */
	public String comment_all; // 用户全部评论数量
	public String name; // 用户名
	public String is_v;// 是否通过认证
}
