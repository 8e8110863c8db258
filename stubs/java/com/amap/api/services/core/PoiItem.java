// Stand-in for the AMap search SDK (com.amap.api.services), whose servers can't be reached here: only the members the app calls.
package com.amap.api.services.core;

/** A place found by a POI search; the app only names the type. */
public class PoiItem {
}
