// Stand-in for the AMap search SDK (com.amap.api.services), whose servers can't be reached here: only the members the app calls.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/** One input tip: a place's name, street address and point. */
public class Tip {

	private final String name;
	private final String address;
	private final LatLonPoint point;

	public Tip(String name, String address, LatLonPoint point) {
		this.name = name;
		this.address = address;
		this.point = point;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public LatLonPoint getPoint() {
		return point;
	}
}
