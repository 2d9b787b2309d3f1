/*
 * Holds an int apkCode with apkUrl and des strings; apkCode reads 0 if never set, and nothing here
 * compares it with any other version.
 */
package com.js.xhz.bean;

/**
 * 版本信息
 */
public class VersionBean extends BaseBean {
	private int apkCode;
	private String apkUrl;
	private String des;

	public int getApkCode() {
		return apkCode;
	}

	public void setApkCode(int apkCode) {
		this.apkCode = apkCode;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}
