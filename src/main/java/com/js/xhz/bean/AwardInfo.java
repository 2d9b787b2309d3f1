/*
 * Holds the share response data. It has sms_ fields (sms_total_money, sms_single_money,
 * sms_content), wx_ fields for the URL, title, subtitle and image URL, a separate wx_pyq_ title
 * pair, and has_promotion. Every field is a String with a plain getter and setter, and nothing is
 * parsed or validated here. Because it implements Serializable, it can travel in an Intent or
 * Bundle as a serializable extra.
 */
package com.js.xhz.bean;

import java.io.Serializable;

/**
 * 分享的返回数据
 */
public class AwardInfo implements Serializable {

    /**
     * Fixed so that serialized instances stay readable across builds whose fields remain
     * compatible. Change it only when older serialized forms must be rejected.
     */
    private static final long serialVersionUID = 9103068587776901296L;
    private String kid;
    /**
     * Money values are kept as strings; parse them before doing any arithmetic.
     */
    private String sms_total_money;
    private String sms_content;
    private String sms_single_money;
    private String wx_url;
    private String wx_title;
    private String wx_sub_title;
    private String wx_image_url;
    private String wx_pyq_title;
    private String wx_pyq_sub_title;
    /**
     * Stays a raw string with no boolean helper, so callers compare its value themselves.
     */
    private String has_promotion;

    public String getHas_promotion() {
        return has_promotion;
    }

    public String getKid() {
        return kid;
    }

    public String getSms_content() {
        return sms_content;
    }

    public String getSms_single_money() {
        return sms_single_money;
    }

    public String getSms_total_money() {
        return sms_total_money;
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

    public void setHas_promotion(String has_promotion) {
        this.has_promotion = has_promotion;
    }


    public void setKid(String kid) {
        this.kid = kid;
    }

    public void setSms_content(String sms_content) {
        this.sms_content = sms_content;
    }

    public void setSms_single_money(String sms_single_money) {
        this.sms_single_money = sms_single_money;
    }

    public void setSms_total_money(String sms_total_money) {
        this.sms_total_money = sms_total_money;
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
        // Prints all eleven fields in declaration order; a null field appears as null.
        return "AwardInfo [kid=" + kid + ", sms_total_money="
                + sms_total_money + ", sms_content=" + sms_content
                + ", sms_single_money=" + sms_single_money + ", wx_url="
                + wx_url + ", wx_title=" + wx_title + ", wx_sub_title="
                + wx_sub_title + ", wx_image_url=" + wx_image_url
                + ", wx_pyq_title=" + wx_pyq_title + ", wx_pyq_sub_title="
                + wx_pyq_sub_title + ", has_promotion=" + has_promotion + "]";
    }


}
