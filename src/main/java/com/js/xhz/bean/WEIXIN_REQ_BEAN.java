package com.js.xhz.bean;

/**
 * 微信支付请求, 支付参数由 PayManager 从 data 读取
 */
public class WEIXIN_REQ_BEAN extends BaseBean {
}
