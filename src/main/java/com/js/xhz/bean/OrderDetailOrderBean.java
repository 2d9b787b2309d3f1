/*
 * Holds the order section of an order detail: number, times, payment type and method, phone, unit
 * price, quantity, total and benefit text, each a string behind plain accessors.
 */
package com.js.xhz.bean;

public class OrderDetailOrderBean extends BaseBean{
	/**
	 * Ten string fields are declared together and none is parsed, so price, buy_num and total must
	 * be converted by callers. Nothing here checks that total matches price times buy_num.
	 */
	private String order_num,time,pay_type,pay_time,phone,price,buy_num,total,benefit_info,payment;

	public String getBenefit_info() {
		return benefit_info;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public String getOrder_num() {
		return order_num;
	}

	public String getPay_time() {
		return pay_time;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getPayment() {
		return payment;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price;
	}

	public String getTime() {
		return time;
	}

	public String getTotal() {
		return total;
	}

	public void setBenefit_info(String benefit_info) {
		this.benefit_info = benefit_info;
	}

	public void setBuy_num(String buy_num) {
		this.buy_num = buy_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		// Prints all ten fields quoted, in declaration order.
		return "OrderDetailOrderBean{order_num='" + order_num + "', time='"
				+ time + "', pay_type='" + pay_type + "', pay_time='" + pay_time
				+ "', phone='" + phone + "', price='" + price + "', buy_num='"
				+ buy_num + "', total='" + total + "', benefit_info='"
				+ benefit_info + "', payment='" + payment + "'}";
	}

}
