// Stand-in for the AMap search SDK (com.amap.api.services), whose servers can't be reached here: only the members the app calls.
package com.amap.api.services.geocoder;

/** The address found for a point: its parts, the city's code and the whole, province first. */
public class RegeocodeAddress {

	private final String province;
	private final String city;
	private final String cityCode;
	private final String district;
	private final String formatAddress;

	public RegeocodeAddress(String province, String city, String cityCode, String district, String formatAddress) {
		this.province = province;
		this.city = city;
		this.cityCode = cityCode;
		this.district = district;
		this.formatAddress = formatAddress;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public String getFormatAddress() {
		return formatAddress;
	}
}
