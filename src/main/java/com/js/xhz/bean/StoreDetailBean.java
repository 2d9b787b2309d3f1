/*
 * Aggregates a shop page from separate bean types: shop info, a product list, comments, vendor
 * details and recommended shops. Every part is null until set, so a caller must check each one
 * before use.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * Shop information of one shop.
 * 
 */
public class StoreDetailBean extends BaseBean {

	private ShopInfoBean shop;
	private ProductSimpleAllBean product;
	private ShopCommentAllBean comment;
	private ShopVendorInfoBean vendor;
	private List<ShopRecommandInfoBean> recommand_info;

	public ShopCommentAllBean getComment() {
		return comment;
	}

	public ProductSimpleAllBean getProduct() {
		return product;
	}

	public List<ShopRecommandInfoBean> getRecommand_info() {
		return recommand_info;
	}

	public ShopInfoBean getShop() {
		return shop;
	}

	public ShopVendorInfoBean getVendor() {
		return vendor;
	}

	public void setComment(ShopCommentAllBean comment) {
		this.comment = comment;
	}

	public void setProduct(ProductSimpleAllBean product) {
		this.product = product;
	}

	public void setRecommand_info(List<ShopRecommandInfoBean> recommand_info) {
		this.recommand_info = recommand_info;
	}

	public void setShop(ShopInfoBean shop) {
		this.shop = shop;
	}

	public void setVendor(ShopVendorInfoBean vendor) {
		this.vendor = vendor;
	}

	@Override
	public String toString() {
		// Prints each nested bean through its own toString, so one call emits the whole tree,
		// including the arrays and lists inside it.
		return "StoreDetailBean{" + "shop=" + shop + ", product="
				+ product + ", comment=" + comment + ", vendor="
				+ vendor + ", recommand_info="
				+ recommand_info + '}';
	}
}
