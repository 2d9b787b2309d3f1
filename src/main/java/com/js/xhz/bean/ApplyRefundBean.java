/*
 * Refund-request data: an order number and a list of ApplyRefundCodeBean entries, with plain
 * accessors and a toString that prints both.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 申请退款的实体类
 */
public class ApplyRefundBean extends BaseBean {
    private List<ApplyRefundCodeBean> codelist;
    private String order_num;

    public List<ApplyRefundCodeBean> getCodelist() {
        return codelist;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setCodelist(List<ApplyRefundCodeBean> codelist) {
        this.codelist = codelist;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    @Override
    public String toString() {
        // The list prints its entries through ApplyRefundCodeBean.toString.
        return "ApplyRefundBean{" +
                "order_num='" + order_num + '\'' +
                ", codelist=" + codelist +
                '}';
    }
}
