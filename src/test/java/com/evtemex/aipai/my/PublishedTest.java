/*
 * Checks MinePublishedActivity and the screens it opens for dates published by me: the pending and
 * completed tabs, paging, opening a date, accepting enrolees on MineRegistrationNumberActivity,
 * and checking in at a past date. Dates are seeded through date(), which places each one at
 * (112.98, 28.2). The tab lists are read through MyTabCase's list() and rows(). Dates timed in
 * 2030 land in the pending tab and those in 2020 in the completed tab.
 */
package com.evtemex.aipai.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.MainActivity;
import com.evtemex.aipai.activity.home.PartyActivity;
import com.evtemex.aipai.activity.my.MineEvaluationActivity;
import com.evtemex.aipai.activity.my.MinePublishedActivity;
import com.evtemex.aipai.activity.my.MineRegistrationNumberActivity;
import com.evtemex.aipai.view.PullToRefreshLayout;

public class PublishedTest extends MyTabCase {

	@Test
	public void myDatesListInTwoTabsPageOnAndOpen() throws Exception {
		for (int i = 1; i <= 11; i++) {
			date(me, "夜拍" + i, "2030-01-01 10:00");
		}
		// Two past dates fill the completed tab, and old keeps the SD_ID of the later one.
		date(me, "旧拍A", "2020-01-01 10:00");
		String old = date(me, "旧拍B", "2020-02-01 10:00");
		MinePublishedActivity published = open(myTab(), R.id.mine_published_layout, MinePublishedActivity.class);
		ListView pending = list(published, 10);
		assertEquals(10, pending.getAdapter().getCount());
		// The newest date comes first, so the page starts with 夜拍11 and then 夜拍10, with no
		// enrolments yet and the AA制 pay label.
		shows(rows(pending), "夜拍11 报名人数/0 AA制", "夜拍10");
		((PullToRefreshLayout.OnRefreshListener) published.getSupportFragmentManager().getFragments().get(0)).onLoadMore(null);
		await(() -> pending.getAdapter().getCount() == 11);
		published.findViewById(R.id.mine_pubed_finshed).performClick();
		ListView completed = list(published, 2);
		List<View> rows = rows(completed);
		// 旧拍B, timed later, is listed before 旧拍A.
		shows(rows, "旧拍B 到位", "旧拍A 到位");
		completed.performItemClick(rows.get(0), 0, 0);
		// Clicking a completed row opens the party screen with that date's SD_ID as PART_ID.
		assertEquals(old, next(published, PartyActivity.class).getIntent().getStringExtra("PART_ID"));
	}

	@Test
	public void acceptingAnEnroleeMovesThemToAccepted() throws Exception {
		String did = date(me, "湘江夜拍", "2030-01-01 10:00");
		// A null host leaves both enrolments waiting.
		enrol(member("13800000002", "小白"), did, null);
		enrol(member("13800000003", "小黑"), did, null);
		MinePublishedActivity published = open(myTab(), R.id.mine_published_layout, MinePublishedActivity.class);
		rows(list(published, 1)).get(0).findViewById(R.id.mine_published_pending_people).performClick();
		MineRegistrationNumberActivity enrolled = next(published, MineRegistrationNumberActivity.class);
		ListView waiting = list(enrolled, 2);
		View row = rows(waiting).get(0);
		// The later enrolee, 小黑, is listed first.
		shows(rows(waiting), "小黑", "小白");
		((CheckBox) row.findViewById(R.id.mine_regisreation_cb)).setChecked(true);
		await(() -> waiting.getAdapter().getCount() == 1);
		assertEquals("已接受报名", ShadowToast.getTextOfLatestToast());
		shows(rows(waiting), "小白");
		enrolled.findViewById(R.id.mine_pubed_finshed).performClick();
		View accepted = rows(list(enrolled, 1)).get(0);
		CheckBox box = (CheckBox) accepted.findViewById(R.id.mine_regisreation_cb);
		shows(List.of(accepted), "小黑");
		// An accepted enrolee stays checked and the box can no longer be clicked, so the
		// acceptance cannot be undone from this screen.
		assertTrue(box.isChecked() && !box.isClickable());
	}

	@Test
	public void checkingInAtMyDateUsesTheStoredLocation() throws Exception {
		String did = date(me, "旧拍", "2020-01-01 10:00");
		// Passing me as host accepts 小白, so the past date has an accepted member.
		enrol(member("13800000002", "小白"), did, me);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		// The stored GPS fix is 0.001 degrees east and north of the date's (112.98, 28.2).
		here.setLongitude(112.981);
		here.setLatitude(28.201);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		MainActivity main = myTab();
		MinePublishedActivity published = open(main, R.id.mine_published_layout, MinePublishedActivity.class);
		published.findViewById(R.id.mine_pubed_finshed).performClick();
		ListView completed = list(published, 1);
		// The first click on this button checks in; after that, the same button reads 查看评价 and
		// opens the evaluation screen.
		rows(completed).get(0).findViewById(R.id.mine_published_completed_off).performClick();
		await(() -> texts(rows(completed).get(0)).contains("查看评价"));
		// The refunded 20 matches the SD_SCORE of 20 that date() sends.
		assertEquals("签到成功，已退还抵押20派币", ShadowToast.getTextOfLatestToast());
		rows(completed).get(0).findViewById(R.id.mine_published_completed_off).performClick();
		assertEquals(did, next(published, MineEvaluationActivity.class).getIntent().getStringExtra("sd_id"));
		assertEquals("" + server.member("13800000001").get("SM_MOENYB"), accountBalance(main));
	}

	@Test
	public void aFailedRequestShowsItsMessage() throws Exception {
		// The server is stopped before the screen opens, so the first tab's load fails.
		server.stop();
		MinePublishedActivity published = open(myTab(), R.id.mine_published_layout, MinePublishedActivity.class);
		await(() -> "请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		// Switching tabs sends a new request, which must fail with the same toast.
		published.findViewById(R.id.mine_pubed_finshed).performClick();
		await(() -> "请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
	}
}
