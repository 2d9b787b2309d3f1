// Stand-in for AMap search's com.amap.api.services.geocoder.RegeocodeAddress: the address of a point.
package com.amap.api.services.geocoder;

/**
 * Holds only four address parts, fixed at construction; AMap's real class offers more, such as
 * getFormatAddress.
 */
public class RegeocodeAddress {
	private final String province, city, district, cityCode;

	RegeocodeAddress(String province, String city, String district, String cityCode) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.cityCode = cityCode;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getCityCode() {
		return cityCode;
	}
}
