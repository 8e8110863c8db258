/*
 * Checks the member profile screen and its lists, using the members host and ann and the party
 * helpers of PartyHarness. A profile is opened either from a party's member avatars or directly
 * with the member's SM_ID as the cid extra. The tests then read the shown texts, click the follow
 * button both logged out and logged in, and page through the published and enrolled date lists,
 * ending with refreshes while the server is down.
 */
package com.evtemex.aipai.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.home.PartyActivity;
import com.evtemex.aipai.activity.my.MianPersonalInformationActivity;
import com.evtemex.aipai.activity.my.MineViewdateActivity;
import com.evtemex.aipai.activity.my.MineViewenrollsActivity;
import com.evtemex.aipai.home.PartyHarness;

public class MemberTest extends PartyHarness {

	@Test
	public void avatarOpensTheMembersProfile() throws Exception {
		publish(host, "湘江夜拍", 112.9769, 28.196);
		publish(host, "岳麓秋色", 112.9393, 28.1834);
		publish(host, "橘洲烟火", 112.9621, 28.1765);
		enrol(ann, "1");
		enrol(ann, "2");
		enrol(ann, "3");
		PartyActivity party = party("1");
		((RecyclerView) party.findViewById(R.id.party_userlist)).getChildAt(0).performClick();
		MianPersonalInformationActivity profile = next(party, MianPersonalInformationActivity.class);
		// The profile loads over the network; waiting for the nickname makes sure its texts are in
		// place before they are read.
		await(() -> texts(profile.getWindow().getDecorView()).contains("安安"));
		String shown = texts(profile.getWindow().getDecorView());
		// ann enrolled in all three dates and published none, and no enrolment was accepted, so
		// the counts read 3 and 0.
		for (String s : new String[] { "报名的活动（总共3个，成功0个）", "发布的活动（总共0个，成功0个）" }) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// title3 must hold the third date published and title4 the second.
		assertEquals("橘洲烟火", ((TextView) profile.findViewById(R.id.mian_personzl_title3)).getText().toString());
		assertEquals("岳麓秋色", ((TextView) profile.findViewById(R.id.mian_personzl_title4)).getText().toString());
	}

	@Test
	public void followThenUnfollowAndNotLoggedIn() throws Exception {
		// Nobody is logged in yet, so clicking follow only shows the login toast.
		MianPersonalInformationActivity profile = profile(host);
		profile.findViewById(R.id.mian_personal_concern).performClick();
		assertEquals("请登录之后再进行此操作！", ShadowToast.getTextOfLatestToast());

		logIn(ann);
		profile = profile(host);
		Button concern = profile.findViewById(R.id.mian_personal_concern);
		// The button text comes from a request; settling lets it arrive before the text is
		// checked.
		settle();
		assertEquals("关注", concern.getText().toString());
		concern.performClick();
		await(() -> "已关注".equals(concern.getText().toString()));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		// A fresh profile screen reads the follow state back from the server, so it must already
		// show 已关注.
		Button reopened = profile(host).findViewById(R.id.mian_personal_concern);
		settle();
		assertEquals("已关注", reopened.getText().toString());
		reopened.performClick();
		await(() -> "关注".equals(reopened.getText().toString()));
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void publishedAndEnrolledDatesLoadMorePages() throws Exception {
		// Eleven dates, one more than the first page of ten; ann enrols in each by its id.
		for (int i = 1; i <= 11; i++) {
			publish(host, "约拍" + i, 112.9769, 28.196);
			enrol(ann, "" + i);
		}
		MianPersonalInformationActivity profile = profile(host);
		profile.findViewById(R.id.mian_personal_release).performClick();
		MineViewdateActivity dates = next(profile, MineViewdateActivity.class);
		pages(dates);
		profile = profile(ann);
		profile.findViewById(R.id.mian_personal_signup).performClick();
		MineViewenrollsActivity enrolls = next(profile, MineViewenrollsActivity.class);
		pages(enrolls);
		// enrolls is refreshed first, so the network toast read next comes from that refresh.
		assertEquals("刷新失败", refreshWithServerDown(enrolls.findViewById(R.id.mine_viewdate_refresh_view)));
		assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
		assertEquals("刷新失败", refreshWithServerDown(dates.findViewById(R.id.mine_viewdate_refresh_view)));
	}

	private MianPersonalInformationActivity profile(JSONObject member) throws Exception {
		// The profile screen picks its member from the cid extra, set here to the member's SM_ID.
		return open(MianPersonalInformationActivity.class, new Intent().putExtra("cid", member.getString("SM_ID")));
	}

	/** The list shows the first 10 rows, then all 11 after pulling up at its foot. */
	private static void pages(Activity screen) {
		ListView rows = screen.findViewById(R.id.mine_viewdate_content_view);
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
		// Rows show each date title with a leading #.
		assertTrue(texts(rows).contains("#约拍"));
		pagesTo(rows, 11);
	}
}
