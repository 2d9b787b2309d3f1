/*
 * Holds one order row: display data (title, product id, order number, image, price, status,
 * quantity, refund state) and a second group made of sharing texts, kid and the has_hongbao flag.
 * Every value is a string, so callers parse price or num themselves before any arithmetic. The
 * class implements Serializable directly and does not extend BaseBean.
 */
package com.js.xhz.bean;

import java.io.Serializable;

public class MyOrderNewBean implements Serializable {

	/**
	 * This fixed id keeps the serialized form stable across rebuilds; changing it makes previously
	 * serialized instances fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1243896164632083408L;
	private String title;// 名称
	private String pid;// 产品id
	private String order_num;// 订单号
	private String img;// 图片
	/**
	 * This is text, not a number, and no rounding or currency handling happens in this class.
	 */
	private String price;// 金钱
	private String status;// 状态
	/**
	 * The quantity is also text, so a value of "2" must be parsed to get 2.
	 */
	private String num;// 数量
	private String operation;// 退款状态

	/**
	 * Kept as text, so any check on it compares strings rather than testing a boolean.
	 */
	private String has_hongbao;// 是否有红包
	private String wx_url;// 微信url
	private String kid;// 卡券id
	private String wx_title;// 分享标题
	private String wx_sub_title;// 分享副标题
	private String wx_image_url;// 分享图标
	private String wx_pyq_title;// 朋友圈标题
	private String wx_pyq_sub_title;// 朋友圈副标题

	public String getHas_hongbao() {
		return has_hongbao;
	}

	public String getImg() {
		return img;
	}

	public String getKid() {
		return kid;
	}

	public String getNum() {
		return num;
	}

	public String getOperation() {
		return operation;
	}

	public String getOrder_num() {
		return order_num;
	}

	public String getPid() {
		return pid;
	}

	public String getPrice() {
		return price;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getWx_image_url() {
		return wx_image_url;
	}

	public String getWx_pyq_sub_title() {
		return wx_pyq_sub_title;
	}

	public String getWx_pyq_title() {
		return wx_pyq_title;
	}

	public String getWx_sub_title() {
		return wx_sub_title;
	}

	public String getWx_title() {
		return wx_title;
	}

	public String getWx_url() {
		return wx_url;
	}

	public void setHas_hongbao(String has_hongbao) {
		this.has_hongbao = has_hongbao;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWx_image_url(String wx_image_url) {
		this.wx_image_url = wx_image_url;
	}

	public void setWx_pyq_sub_title(String wx_pyq_sub_title) {
		this.wx_pyq_sub_title = wx_pyq_sub_title;
	}

	public void setWx_pyq_title(String wx_pyq_title) {
		this.wx_pyq_title = wx_pyq_title;
	}

	public void setWx_sub_title(String wx_sub_title) {
		this.wx_sub_title = wx_sub_title;
	}

	public void setWx_title(String wx_title) {
		this.wx_title = wx_title;
	}

	public void setWx_url(String wx_url) {
		this.wx_url = wx_url;
	}

	@Override
	public String toString() {
		// Prints all sixteen fields in declaration order, quoting each value, so a null field
		// prints as 'null' inside quotes.
		return "MyOrderNewBean{title='" + title + "', pid='" + pid
				+ "', order_num='" + order_num + "', img='" + img + "', price='"
				+ price + "', status='" + status + "', num='" + num
				+ "', operation='" + operation + "', has_hongbao='" + has_hongbao
				+ "', wx_url='" + wx_url + "', kid='" + kid + "', wx_title='"
				+ wx_title + "', wx_sub_title='" + wx_sub_title
				+ "', wx_image_url='" + wx_image_url + "', wx_pyq_title='"
				+ wx_pyq_title + "', wx_pyq_sub_title='" + wx_pyq_sub_title
				+ "'}";
	}

}
