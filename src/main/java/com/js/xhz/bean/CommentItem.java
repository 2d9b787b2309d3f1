/*
 * Carries one comment in public fields, with extra product fields for the image-sharing kind, and
 * two getters that turn raw counts into display labels.
 */
package com.js.xhz.bean;

import com.js.xhz.util.StringUtil2;

import java.util.List;

public class CommentItem extends BaseBean {
	// 通用
	public String cid;
	public String pid;
	public String name;
	public String is_v;// 是否认证
	public String img;
	public String like_c;
	public String date;
	public String comment_c;
	public Suffix suffix;
	public boolean isZan;
	public String type; // 评论类型
	public String content;
	public List<String> images;// 晒图

	// 晒图
	public String juesheng_price;
	public String market_price;
	public String pimg;
	public String product_name;
	public String shop_id;
	public String shop_name;
	public String subtitle;
	public float score;

	/**
	 * Returns "评论" when StringUtil2 reports the count empty or it is exactly "0", so "12" gives
	 * "12".
	 */
	public String getCommentCount() {
		if (StringUtil2.isEmpty(comment_c) || "0".equals(comment_c))
			return "评论";
		else
			return comment_c;
	}

	/**
	 * Follows the same rule for likes, with "赞" as the fallback label.
	 */
	public String getZanCount() {
		if (StringUtil2.isEmpty(like_c) || "0".equals(like_c))
			return "赞";
		else
			return like_c;
	}
}
