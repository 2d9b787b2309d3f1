package com.js.xhz.selection;

/**
 * 品牌
 */
public class VendorBean extends com.js.xhz.bean.VendorBean {
}
