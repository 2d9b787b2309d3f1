/*
 * Holds a shop's vendor details (image and feature arrays, a description, three _v values,
 * traffic, business time and an image size description) with accessors and toString.
 */
package com.js.xhz.bean;

import java.util.Arrays;

/**
 * Vendor info of the shop.
 * 
 */
public class ShopVendorInfoBean extends BaseBean {

	/**
	 * Both arrays are stored and returned by reference, so a caller editing a returned array edits
	 * the bean.
	 */
	private String[] img, feature;
	/**
	 * The three _v fields are plain strings; this class does not interpret them.
	 */
	private String desc, vendor_id_card_v, license_v, js_v, traffic,
			business_time;

	private StoreImgTypeBean imgSizeType;

	public String getBusiness_time() {
		return business_time;
	}

	public String getDesc() {
		return desc;
	}

	public String[] getFeature() {
		return feature;
	}

	public String[] getImg() {
		return img;
	}

	public StoreImgTypeBean getImgSizeType() {
		return imgSizeType;
	}

	public String getJs_v() {
		return js_v;
	}

	public String getLicense_v() {
		return license_v;
	}

	public String getTraffic() {
		return traffic;
	}

	public String getVendor_id_card_v() {
		return vendor_id_card_v;
	}

	public void setBusiness_time(String business_time) {
		this.business_time = business_time;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFeature(String[] feature) {
		this.feature = feature;
	}

	public void setImg(String[] img) {
		this.img = img;
	}

	public void setImgSizeType(StoreImgTypeBean imgSizeType) {
		this.imgSizeType = imgSizeType;
	}

	public void setJs_v(String js_v) {
		this.js_v = js_v;
	}

	public void setLicense_v(String license_v) {
		this.license_v = license_v;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public void setVendor_id_card_v(String vendor_id_card_v) {
		this.vendor_id_card_v = vendor_id_card_v;
	}

	@Override
	public String toString() {
		// Scalar fields print first and arrays after, through Arrays.toString, so the output order
		// differs from the declaration order; null arrays print as null.
		return "ShopVendorInfoBean{" + "desc='" + desc + '\''
				+ ", vendor_id_card_v='" + vendor_id_card_v + '\''
				+ ", license_v='" + license_v + '\'' + ", js_v='"
				+ js_v + '\'' + ", traffic='" + traffic + '\''
				+ ", business_time='" + business_time + '\''
				+ ", img=" + Arrays.toString(img) + ", feature="
				+ Arrays.toString(feature) + ", imgSizeType="
				+ imgSizeType + '}';
	}
}
