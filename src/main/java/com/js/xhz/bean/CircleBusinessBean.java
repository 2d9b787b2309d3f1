/*
 * Product entry shown on a circle: nine string fields with getters and setters, a boolean reading
 * of is_guanzhu, and a toString. Values are stored exactly as set, without parsing.
 */
package com.js.xhz.bean;

/**
 * 圈子上商品实体类
 */
public class CircleBusinessBean extends BaseBean {
    private String business_name;
    private String info;
    private String img;
    /**
     * popularity is a string, so convert it before comparing numerically.
     */
    private String popularity;
    private String shop;
    private String product;
    private String comment;
    /**
     * Kept as the raw string; isGuanzhu interprets it.
     */
    private String is_guanzhu;
    private String shop_jump;

    public String getBusiness_name() {
        return business_name;
    }

    public String getComment() {
        return comment;
    }

    public String getImg() {
        return img;
    }

    public String getInfo() {
        return info;
    }

    public String getIs_guanzhu() {
        return is_guanzhu;
    }

    public String getPopularity() {
        return popularity;
    }

    public String getProduct() {
        return product;
    }

    public String getShop() {
        return shop;
    }

    public String getShop_jump() {
        return shop_jump;
    }

    /**
     * True only for the exact string "1"; null, "0", " 1" or any other value give false. Calling
     * equals on the literal avoids a NullPointerException when the field is null.
     */
    public boolean isGuanzhu() {
        return "1".equals(is_guanzhu);
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIs_guanzhu(String is_guanzhu) {
        this.is_guanzhu = is_guanzhu;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public void setShop_jump(String shop_jump) {
        this.shop_jump = shop_jump;
    }

    @Override
    public String toString() {
        // Each printed value is wrapped in single quotes; a null field prints as 'null'.
        return "CircleBusinessBean{" +
                "business_name='" + business_name + '\'' +
                ", info='" + info + '\'' +
                ", img='" + img + '\'' +
                ", popularity='" + popularity + '\'' +
                ", shop='" + shop + '\'' +
                ", product='" + product + '\'' +
                ", comment='" + comment + '\'' +
                ", is_guanzhu='" + is_guanzhu + '\'' +
                '}';
    }
}
