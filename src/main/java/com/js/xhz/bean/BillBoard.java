/*
 * Wraps the list of BillboardItem entries in the public data field.
 */
package com.js.xhz.bean;

import java.util.List;

public class BillBoard extends BaseBean {
    public List<BillboardItem> data;
}
