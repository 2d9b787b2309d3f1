/*
 * One code entry in a refund request: cid, name, code, price and goldbean, all stored as strings
 * exactly as set, with getters, setters and a toString that prints all five.
 */
package com.js.xhz.bean;

public class ApplyRefundCodeBean extends BaseBean {
    private String cid;
    private String name;
    private String code;
    /**
     * price and goldbean are strings, so any arithmetic on them needs explicit parsing by the
     * caller.
     */
    private String price;
    private String goldbean;

    public String getCid() {
        return cid;
    }

    public String getCode() {
        return code;
    }

    public String getGoldbean() {
        return goldbean;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGoldbean(String goldbean) {
        this.goldbean = goldbean;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes; a null field prints as 'null'.
        return "ApplyRefundCodeBean{" +
                "cid='" + cid + '\'' +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", price='" + price + '\'' +
                ", goldbean='" + goldbean + '\'' +
                '}';
    }
}
