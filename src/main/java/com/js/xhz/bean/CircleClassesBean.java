/*
 * Container of circle class entries: a jump_id, a total kept as a string, and the list of
 * CircleClassesItemBean items, with accessors and a toString.
 */
package com.js.xhz.bean;

import java.util.List;

public class CircleClassesBean extends BaseBean {
    private String jump_id;
    /**
     * total is a string, so parse it before comparing or summing.
     */
    private String total;
    private List<CircleClassesItemBean> list;

    public String getJump_id() {
        return jump_id;
    }

    /**
     * Returns the stored list itself, so the caller's changes affect this bean.
     */
    public List<CircleClassesItemBean> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setJump_id(String jump_id) {
        this.jump_id = jump_id;
    }

    public void setList(List<CircleClassesItemBean> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "CircleClassesBean{" +
                "total='" + total + '\'' +
                ", list=" + list +
                '}';
    }
}
