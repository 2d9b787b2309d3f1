package com.js.xhz.bean;

/**
 * 日志开关控制
 */
public class XConfig {
	
	/** 打印日志开关 */
	public static final boolean isPrintLog = true;
	
	/** 发送日志开关 */
	public static final boolean isSendLog = true;
	
}
