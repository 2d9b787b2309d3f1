package com.js.xhz.util;

/** The other version's name for AbStrUtil (isEmpty). */
public class StringUtil2 extends AbStrUtil {
}
