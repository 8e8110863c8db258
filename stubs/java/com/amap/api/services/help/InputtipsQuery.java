// Stand-in for the AMap search SDK (com.amap.api.services), whose servers can't be reached here: only the members the app calls.
package com.amap.api.services.help;

/** What input tips are asked for: the typed text, the city (name or code), and whether to keep to it. */
public class InputtipsQuery {

	private final String keyword;
	private final String city;
	private boolean cityLimit;

	public InputtipsQuery(String keyword, String city) {
		this.keyword = keyword;
		this.city = city;
	}

	public void setCityLimit(boolean cityLimit) {
		this.cityLimit = cityLimit;
	}

	String getKeyword() {
		return keyword;
	}

	String getCity() {
		return city;
	}

	boolean getCityLimit() {
		return cityLimit;
	}
}
