/*
 * Category record with para, subPara, name and a list of SubBean children, all read and written
 * through getters and setters.
 */
package com.js.xhz.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.js.xhz.selection.SubBean;

import java.util.List;

public class CategoryBean {
    private String para;
    private String subPara;
    private String name;
    /**
     * fastjson maps the JSON key "sub" onto this field.
     */
    @JSONField(name = "sub")
    private java.util.List<SubBean> sub;

    public String getName() {
        return name;
    }

    public String getPara() {
        return para;
    }

    public java.util.List<SubBean> getSub() {
        return sub;
    }

    public String getSubPara() {
        return subPara;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPara(String para) {
        this.para = para;
    }

    public void setSub(java.util.List<SubBean> sub) {
        this.sub = sub;
    }

    public void setSubPara(String subPara) {
        this.subPara = subPara;
    }
}
