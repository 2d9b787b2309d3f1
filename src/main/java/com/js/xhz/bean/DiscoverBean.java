/*
 * Carries one discover feed entry: the post (id, type, text, images, author) and the linked
 * product (caption, image, prices). Two getters turn raw counts into display labels, and isClicked
 * holds a local flag that starts false.
 */
package com.js.xhz.bean;

import java.util.List;

public class DiscoverBean extends BaseBean {
	private String dp_id;
	private String comment;// 晒图显示内容
	private String dp_type;

	private String shop_id;
	private String pid;
	/**
	 * This field is public, unlike the others, so reading zan_times directly skips the label
	 * fallback in getZan_times and may yield null or "0".
	 */
	public String zan_times;// 点赞次数
	private String uname;
	private String head_img;// 头像
	private List<String> shai_images;// 晒图图片
	/**
	 * Stored raw, but getDp_num maps it to a label, so code that needs the real number cannot rely
	 * on the getter.
	 */
	private String dp_num;// 评论次数

	private String prod_cap;
	private String prod_img;
	private String prod_desc;
	private String market_price;
	private String juesheng_price;
	private String org_cap;
	private List<String> images;// 动态图片
	private String is_v;// 是否认证
	private String intro;

	/**
	 * Defaults to false and changes only through setIsClicked.
	 */
	private boolean isClicked = false;

	public String getComment() {
		return comment;
	}

	public String getDp_id() {
		return dp_id;
	}

	/**
	 * 评论数量显示
	 */
	public String getDp_num() {
		// Three cases give the label "评论": null, "" and "0". Any other text passes through, so "5"
		// gives "5", while "00" or " 0" is shown as is.
		if (dp_num == null || "".equals(dp_num) || "0".equals(dp_num)) {
			return "评论";
		} else {
			return dp_num;
		}

	}

	public String getDp_type() {
		return dp_type;
	}

	public String getHead_img() {
		return head_img;
	}

	public List<String> getImages() {
		return images;
	}

	public String getIntro() {
		return intro;
	}

	public String getIs_v() {
		return is_v;
	}

	public String getJuesheng_price() {
		return juesheng_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getOrg_cap() {
		return org_cap;
	}

	public String getPid() {
		return pid;
	}

	public String getProd_cap() {
		return prod_cap;
	}

	public String getProd_desc() {
		return prod_desc;
	}

	public String getProd_img() {
		return prod_img;
	}

	public List<String> getShai_images() {
		return shai_images;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getUname() {
		return uname;
	}

	/**
	 * 点赞次数显示
	 */
	public String getZan_times() {
		// Mirrors getDp_num with the label "赞": null, "" or "0" become the label, and "3" stays
		// "3".
		if (zan_times == null || "".equals(zan_times) || "0".equals(zan_times)) {
			return "赞";
		} else {
			return zan_times;
		}
		
	}

	public boolean isClicked() {
		return isClicked;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDp_id(String dp_id) {
		this.dp_id = dp_id;
	}

	public void setDp_num(String dp_num) {
		this.dp_num = dp_num;
	}

	public void setDp_type(String dp_type) {
		this.dp_type = dp_type;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	/**
	 * Stores the given list reference, so later changes to that list show through getImages.
	 */
	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setIsClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	public void setIs_v(String is_v) {
		this.is_v = is_v;
	}

	public void setJuesheng_price(String juesheng_price) {
		this.juesheng_price = juesheng_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public void setOrg_cap(String org_cap) {
		this.org_cap = org_cap;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setProd_cap(String prod_cap) {
		this.prod_cap = prod_cap;
	}

	public void setProd_desc(String prod_desc) {
		this.prod_desc = prod_desc;
	}

	public void setProd_img(String prod_img) {
		this.prod_img = prod_img;
	}

	public void setShai_images(List<String> shai_images) {
		this.shai_images = shai_images;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setZan_times(String zan_times) {
		this.zan_times = zan_times;
	}

	@Override
	public String toString() {
		// Prints the raw dp_num and zan_times fields, not the labels the getters produce, so a
		// zero count appears here as 0 or null.
		return "DiscoverBean{dp_id='" + dp_id + "', comment='" + comment
				+ "', dp_type='" + dp_type + "', shop_id='" + shop_id + "', pid='"
				+ pid + "', zan_times=" + zan_times + ", uname='" + uname
				+ "', head_img='" + head_img + "', shai_images=" + shai_images
				+ ", dp_num=" + dp_num + ", prod_cap='" + prod_cap
				+ "', prod_img='" + prod_img + "', prod_desc='" + prod_desc
				+ "', market_price='" + market_price + "', juesheng_price='"
				+ juesheng_price + "', org_cap='" + org_cap + "', isClicked="
				+ isClicked + "}";
	}
}
