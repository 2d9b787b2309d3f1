package com.js.xhz;

/**
 * 配置文件
 */
public class XConfig {
    /**
     * 只有开启才会打印LOG
     */
    public static final boolean isPrintLog = true;

    /**
     * 是否在后台发送LOG
     */
    public static final boolean isSendLog = true;

}
