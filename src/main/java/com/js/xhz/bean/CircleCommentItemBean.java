/*
 * One comment row: uid, name, img, content and is_v, all strings, with getters, setters and a
 * toString that quotes each one.
 */
package com.js.xhz.bean;

/**
 * 评论列表item的实体类
 */
public class CircleCommentItemBean extends BaseBean {
    private String uid;
    private String name;
    private String img;
    private String content;
    /**
     * Stays a raw string with no boolean helper, unlike is_guanzhu in CircleBusinessBean.
     */
    private String is_v;

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getIs_v() {
        return is_v;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_v(String is_v) {
        this.is_v = is_v;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes.
        return "CircleCommentItemBean{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", content='" + content + '\'' +
                ", is_v='" + is_v + '\'' +
                '}';
    }
}
