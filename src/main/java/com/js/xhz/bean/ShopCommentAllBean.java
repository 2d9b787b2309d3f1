/*
 * Groups a comment total, a list of ShopCommentBean entries and one StoreImgTypeBean for image
 * sizes, with accessors and toString.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 评论列表
 * 
 */
public class ShopCommentAllBean extends BaseBean {

	private String total;
	private List<ShopCommentBean> list;
	/**
	 * A single value for the whole response, not one per comment; null until set.
	 */
	private StoreImgTypeBean imgSizeType;

	public StoreImgTypeBean getImgSizeType() {
		return imgSizeType;
	}

	public List<ShopCommentBean> getList() {
		return list;
	}

	public String getTotal() {
		return total;
	}

	public void setImgSizeType(StoreImgTypeBean imgSizeType) {
		this.imgSizeType = imgSizeType;
	}

	public void setList(List<ShopCommentBean> list) {
		this.list = list;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "ShopCommentAllBean{" + "total='" + total
				+ '\'' + ", list=" + list + ", imgSizeType="
				+ imgSizeType + '}';
	}
}
