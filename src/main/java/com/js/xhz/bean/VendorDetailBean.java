/*
 * Groups a vendor page's data: one VendorInfoBean plus lists of comments and products, exposed
 * through plain accessors. The setters store the list references they are given, and each field
 * stays null until its setter is called.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 商家详细页字段
 */
public class VendorDetailBean extends BaseBean {
    private static final long serialVersionUID = 800550661362748875L;

    private VendorInfoBean vendor;

    private List<VendorCommentBean> comments;

    private List<VendorProductBean> product;

    public VendorInfoBean getVendor() {
        return vendor;
    }

    public void setVendor(VendorInfoBean vendor) {
        this.vendor = vendor;
    }

    public List<VendorCommentBean> getComments() {
        return comments;
    }

    public void setComments(List<VendorCommentBean> comments) {
        this.comments = comments;
    }

    public List<VendorProductBean> getProduct() {
        return product;
    }

    public void setProduct(List<VendorProductBean> product) {
        this.product = product;
    }

}
