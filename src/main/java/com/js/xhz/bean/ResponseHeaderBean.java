package com.js.xhz.bean;

/**
 * 响应头
 */
public class ResponseHeaderBean extends BaseBean {
}
