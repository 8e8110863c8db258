// Stand-in for the AMap search SDK (com.amap.api.services), whose servers can't be reached here: only the members the app calls.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

/**
 * Reverse geocoding from the stand-in's place table: a point gets the address of the nearest
 * listed place, delivered to the listener on the main looper with rCode 1000 (success).
 */
public class GeocodeSearch {

	/** AMap's own (GCJ-02) coordinates. */
	public static final String AMAP = "autonavi";

	private static final int SUCCESS = 1000;

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Handler(Looper.getMainLooper()).post(() -> {
			PlaceTable.Place place = PlaceTable.nearest(query.getPoint());
			RegeocodeAddress address = new RegeocodeAddress(place.province, place.city, place.cityCode,
					place.district, place.formatAddress());
			listener.onRegeocodeSearched(new RegeocodeResult(address), SUCCESS);
		});
	}

	/** Told the answers of geocoding searches. */
	public interface OnGeocodeSearchListener {

		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
