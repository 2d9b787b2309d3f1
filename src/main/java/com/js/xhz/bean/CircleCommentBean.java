/*
 * Comment list wrapper: a total kept as a string plus the CircleCommentItemBean entries, with
 * accessors and a toString that prints both.
 */
package com.js.xhz.bean;

import java.util.List;

/**
 * 评论列表的实体类
 */
public class CircleCommentBean extends BaseBean {
    private String total;
    private List<CircleCommentItemBean> list;

    /**
     * Returns the stored list itself, so the caller's edits change this bean.
     */
    public List<CircleCommentItemBean> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<CircleCommentItemBean> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "CircleCommentBean{" +
                "total='" + total + '\'' +
                ", list=" + list +
                '}';
    }
}
