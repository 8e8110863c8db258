// Stand-in for the AMap search SDK (com.amap.api.services), whose servers can't be reached here: only the members the app calls.
package com.amap.api.services.geocoder;

/** The answer of a forward geocoding search; the app only names the type. */
public class GeocodeResult {
}
