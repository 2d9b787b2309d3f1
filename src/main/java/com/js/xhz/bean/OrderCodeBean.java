package com.js.xhz.bean;

/**
 * 订单详情的券码
 */
public class OrderCodeBean extends ApplyRefundCodeBean {
}
