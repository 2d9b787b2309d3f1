/*
 * Holds a version check result: two response headers plus the app version, app url, description
 * and an update flag, all strings.
 */
package com.js.xhz.bean;

/**
 * 版本升级
 * 
 */
public class VersionUpdateBean extends BaseBean {

	/**
	 * header and _header are separate fields with separate accessors; setting one never changes
	 * the other, and toString prints both.
	 */
	private ResponseHeaderBean header, _header;

	/**
	 * is_update is text, not a boolean, so callers compare its string value; null until set.
	 */
	private String app_ver, app_url, app_desc, is_update;

	public String getApp_desc() {
		return app_desc;
	}

	public String getApp_url() {
		return app_url;
	}

	public String getApp_ver() {
		return app_ver;
	}

	public ResponseHeaderBean getHeader() {
		return header;
	}

	public String getIs_update() {
		return is_update;
	}

	public ResponseHeaderBean get_header() {
		return _header;
	}

	public void setApp_desc(String app_desc) {
		this.app_desc = app_desc;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public void setApp_ver(String app_ver) {
		this.app_ver = app_ver;
	}

	public void setHeader(ResponseHeaderBean header) {
		this.header = header;
	}

	public void setIs_update(String is_update) {
		this.is_update = is_update;
	}

	public void set_header(ResponseHeaderBean _header) {
		this._header = _header;
	}

	@Override
	public String toString() {
		return "VersionUpdateBean{" + "header=" + header + ", _header="
				+ _header + ", app_ver='" + app_ver + '\''
				+ ", app_url='" + app_url + '\'' + ", app_desc='"
				+ app_desc + '\'' + ", is_update='" + is_update + '\''
				+ '}';
	}
}
