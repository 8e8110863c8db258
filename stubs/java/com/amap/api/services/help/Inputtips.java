// Stand-in for the AMap search SDK (com.amap.api.services), whose servers can't be reached here: only the members the app calls.
package com.amap.api.services.help;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

/**
 * Input tips from the stand-in's place table: the listed places whose name contains the typed
 * text (in the query's city when it keeps to it), delivered on the main looper with rCode 1000, so a
 * listener set just after the request still gets them.
 */
public class Inputtips {

	private static final int SUCCESS = 1000;

	private final InputtipsQuery query;
	private InputtipsListener listener;

	public Inputtips(Context context, InputtipsQuery query) {
		this.query = query;
	}

	public void setInputtipsListener(InputtipsListener listener) {
		this.listener = listener;
	}

	public void requestInputtipsAsyn() {
		new Handler(Looper.getMainLooper()).post(() -> {
			List<Tip> tips = new ArrayList<>();
			String city = query.getCityLimit() ? query.getCity() : null;
			for (PlaceTable.Place place : PlaceTable.named(query.getKeyword(), city)) {
				tips.add(new Tip(place.name, place.address, place.point));
			}
			listener.onGetInputtips(tips, SUCCESS);
		});
	}

	/** Told the tips found and the result code. */
	public interface InputtipsListener {

		void onGetInputtips(List<Tip> tips, int rCode);
	}
}
