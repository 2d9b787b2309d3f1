package com.js.xhz.bean;

/**
 * 店铺信息
 * 
 * 
 */
public class ShopInfo extends BaseBean {
	public String shop_id; // 商铺ID
	public String title; // 标题
	public String info; // 业务信息
	public String img; // 封面图地址
	/**
	 * score is a float, so an unset score reads 0.0 and can't be told apart from a real zero.
	 */
	public float score; // 评分
}
