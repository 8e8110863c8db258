// Stand-in for the AMap search SDK (com.amap.api.services), whose servers can't be reached here: only the members the app calls.
package com.amap.api.services.poisearch;

/** POI search; the app only names the type and its query type. */
public class PoiSearch {

	/** The conditions of a POI search. */
	public static class Query {
	}
}
