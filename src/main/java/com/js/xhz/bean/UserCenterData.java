/*
 * Pairs a User with a list of CommentItem through public fields.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 用户中心信息
 * 
 * 
 */
public class UserCenterData extends BaseBean {
	public User user;
	public List<CommentItem> comment;
}
