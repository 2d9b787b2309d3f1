/*
 * Groups the banner, business and comment lists of one response in public fields.
 */
package com.js.xhz.bean;

import java.util.List;

public class FindBean extends BaseBean {
	public List<BannerNew> banner;
	public List<BusinessBean> business;
	public List<DiscoverBean> comment;
}
