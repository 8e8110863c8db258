/*
 * Checks the three home lists of the main screen against dates published on the test server. It
 * covers hot-list paging on pull-up, a row opening its date, nearby ordering by distance from a
 * simulated GPS fix, and a follow list limited to followed members. Each test seeds members and
 * dates before building the main screen, so that its first load sees them.
 */
package com.evtemex.aipai.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.evtemex.aipai.AppHarness;
import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.MainActivity;
import com.evtemex.aipai.activity.home.PartyActivity;
import com.evtemex.aipai.model.FollowModel;
import com.evtemex.aipai.model.HotModel;
import com.evtemex.aipai.model.NearbyModel;

public class HomeTest extends AppHarness {

	/**
	 * The always-true await lets posted work run before any list is read.
	 */
	private MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> true);
		return main;
	}

	/**
	 * The list is returned only once its adapter holds exactly rows items, so callers read a
	 * finished load and not an empty or partial one.
	 */
	private static ListView list(MainActivity main, int id, int rows) {
		ListView list = (ListView) main.findViewById(id);
		await(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	@Test
	public void hotListPagesOnPullUpAndSaysWhenThereIsNoMore() throws Exception {
		JSONObject host = member("13800000001", "小林");
		topUp(host, 50);
		for (int i = 1; i <= 12; i++) {
			assertEquals("1", publish(host, "约拍" + i, 112.9, 28.1));
		}
		MainActivity main = main();
		ListView hot = list(main, R.id.hot_plistview, 10);
		View layout = main.findViewById(R.id.hot_prefresh);
		pagesTo(hot, 12);
		// Moves the main looper two seconds ahead in fake time, so delayed work from the second
		// page runs before the next drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Selecting row 11, the last one, puts the list at its bottom, where an upward drag of 400
		// pixels asks for a third page.
		hot.setSelection(11);
		await(() -> true);
		drag(layout, -400);
		// There is no third page, so the count stays at 12. The date published last, 约拍12, stays
		// first, which shows the list runs newest first.
		await(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, hot.getAdapter().getCount());
		assertEquals("约拍12", ((HotModel) hot.getAdapter().getItem(0)).getSD_TITLE());
	}

	/** A member's two dates: one in Shanghai, published first, and one in Changsha. */
	private void twoDates() throws Exception {
		JSONObject host = member("13800000001", "小林");
		topUp(host, 10);
		publish(host, "外滩夜景", 121.49, 31.24);
		publish(host, "橘子洲头", 112.96, 28.17);
	}

	@Test
	public void rowOpensTheDate() throws Exception {
		twoDates();
		MainActivity main = main();
		ListView hot = list(main, R.id.hot_plistview, 2);
		// Clicks position 1 with id 1. The started intent's PART_ID must equal that row's SD_ID.
		hot.performItemClick(hot.getChildAt(1), 1, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PartyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(((HotModel) hot.getAdapter().getItem(1)).getSD_ID(), next.getStringExtra("PART_ID"));
	}

	@Test
	public void nearbyListsTheNearestFirst() throws Exception {
		twoDates();
		// The fix (31.23, 121.47) lies next to the Shanghai date (31.24, 121.49) and far from the
		// Changsha one. Ordered by distance, 外滩夜景 therefore comes first, even though it was
		// published first.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Permission and an enabled GPS provider are set before the main screen starts, so any
		// location request it makes can get the simulated fix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(here);
		MainActivity main = main();
		((ViewPager) main.findViewById(R.id.home_vp)).setCurrentItem(2);
		// Page index 2 of the home pager is the nearby tab, and selecting it lets its list load.
		ListView nearby = list(main, R.id.nearby_plistview, 2);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			titles.add(((NearbyModel) nearby.getAdapter().getItem(i)).getSD_TITLE());
		}
		assertEquals("[外滩夜景, 橘子洲头]", titles.toString());
		assertEquals("刷新失败", refreshWithServerDown(main.findViewById(R.id.nearby_prefresh)));
	}

	@Test
	public void followListShowsOnlyTheDatesOfFollowedMembers() throws Exception {
		JSONObject me = member("13800000001", "小林");
		JSONObject[] hosts = { member("13800000002", "阿杰"), member("13800000003", "小美"), member("13800000004", "大伟") };
		for (JSONObject host : hosts) {
			topUp(host, 10);
			publish(host, host.getString("SM_NAME") + "的约拍", 112.96, 28.17);
		}
		// Only the first two of the three hosts are followed, with type 1, so 大伟's date must not
		// appear.
		for (int i = 0; i < 2; i++) {
			post("my/goconcern.ashx", "key", me.getString("SM_KEY"), "mid", me.getString("SM_ID"), "cid",
					hosts[i].getString("SM_ID"), "type", "1");
		}
		// The member logs in before the main screen is built, so the follow list loads for that
		// member.
		logIn(me);
		ListView follow = list(main(), R.id.follow_plistview, 2);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			titles.add(((FollowModel) follow.getAdapter().getItem(i)).getSD_TITLE());
		}
		// Sorting leaves only membership to compare, not the order the server returned.
		titles.sort(null);
		assertEquals("[小美的约拍, 阿杰的约拍]", titles.toString());
	}
}
