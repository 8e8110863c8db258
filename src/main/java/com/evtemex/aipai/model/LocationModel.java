package com.evtemex.aipai.model;

import java.io.Serializable;

/**
 * The device's last known location: longitude, latitude and the AMap city code used to limit
 * place searches. Stored through ConfigurationVariable.setLocation.
 */
public class LocationModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private double lon;
	private double lat;
	private String cityCode;

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
