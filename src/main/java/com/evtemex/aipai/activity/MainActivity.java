/*
 * Runs the main screen. A ViewPager of home pages and a radio-button tab bar switch between that
 * pager and a MyFragment that is added lazily; the release tab only launches ReleaseActivity.
 * BaseActivity's onCreate calls onPreOnCreate, initView and initData in that order, so the layout
 * is in place before any view is looked up. initData takes the first last-known fix, stores it in
 * ConfigurationVariable at once, and then asks AMap for the city code without blocking. When that
 * answer arrives, the same model is stored a second time.
 */
package com.evtemex.aipai.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.release.ReleaseActivity;
import com.evtemex.aipai.adapter.home.HomePageAdapter;
import com.evtemex.aipai.base.BaseFragmentActivity;
import com.evtemex.aipai.fragment.my.MyFragment;
import com.evtemex.aipai.model.LocationModel;
import com.evtemex.aipai.util.ConfigurationVariable;

/**
 * The main screen: the tabs home (the hot, followed and nearby pages), release (opens
 * ReleaseActivity) and my (MyFragment). It stores the device's last known location for the
 * nearby list, the map and the check-in, with its city code for the place search.
 */
public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * The pager is hidden rather than removed when the my tab is shown, so its pages are not
	 * rebuilt on return to home.
	 */
	private ViewPager home_vp;
	private RadioGroup tab_group;
	/**
	 * Null until the my tab is first checked. After that the same instance is only hidden and
	 * shown, never added again.
	 */
	private MyFragment myFragment;

	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
	}

	@Override
	public void initView() {
		home_vp = (ViewPager) findViewById(R.id.home_vp);
		// The pages use the same support fragment manager as the tab transactions in
		// onCheckedChanged.
		home_vp.setAdapter(new HomePageAdapter(getSupportFragmentManager()));
		tab_group = (RadioGroup) findViewById(R.id.tab_group);
		tab_group.setOnCheckedChangeListener(this);
	}

	@Override
	public void initData() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Without location permission, getLastKnownLocation throws SecurityException. The
		// exception is only printed, and no location is stored.
		try {
			// getProviders(true) lists only enabled providers. The loop stops at the first one
			// with a non-null fix, so provider order decides which fix wins; if none has a fix,
			// nothing is stored.
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					LocationModel locationModel = new LocationModel();
					locationModel.setLon(location.getLongitude());
					locationModel.setLat(location.getLatitude());
					// Stored before the city code is known, so readers may see this model with a
					// null cityCode until the reverse geocode returns.
					ConfigurationVariable.setLocation(locationModel);
					findCityCode(locationModel);
					break;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/** Stores the location again with the code of its city, which the place search keeps to. */
	private void findCityCode(final LocationModel locationModel) {
		GeocodeSearch geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				// Only result code 1000 stores the city code. Any other code leaves the earlier
				// stored model without one.
				if (rCode == 1000) {
					// This mutates the instance already passed to setLocation, then stores it
					// again.
					locationModel.setCityCode(result.getRegeocodeAddress().getCityCode());
					ConfigurationVariable.setLocation(locationModel);
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
			}
		});
		// Reverse geocode within 200 around the fix, in AMap's coordinate type. The call is
		// asynchronous, and its result reaches onRegeocodeSearched above.
		geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
				new LatLonPoint(locationModel.getLat(), locationModel.getLon()), 200, GeocodeSearch.AMAP));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// One transaction per tab change, committed at the end even when a branch queues nothing.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		switch (checkedId) {
		case R.id.tab_home:
			home_vp.setVisibility(View.VISIBLE);
			if (myFragment != null) {
				transaction.hide(myFragment);
			}
			break;
		case R.id.tab_release:
			// publishing has its own screen; the tab bar returns to home
			openActivity(ReleaseActivity.class);
			// Checking home re-enters onCheckedChanged with tab_home, which shows the pager and
			// hides myFragment in its own transaction. The outer, empty transaction is then still
			// committed.
			tab_group.check(R.id.tab_home);
			break;
		case R.id.tab_my:
			home_vp.setVisibility(View.GONE);
			if (myFragment == null) {
				myFragment = new MyFragment();
				// Added into frament_content only on first selection. Later selections take the
				// show branch.
				transaction.add(R.id.frament_content, myFragment);
			} else {
				transaction.show(myFragment);
			}
			break;
		}
		transaction.commit();
	}

	@Override
	public void releaseMemory() {
	}
}
