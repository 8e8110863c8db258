/*
 * Checks the gift and follow lists reached from the My tab, using the logged-in member me and the
 * screen helpers of MyTabCase. gifts() has a second member send gifts at a date of me. The gift
 * tests then open MineGiftActivity, read its shown list through list() and rows(), and click the
 * claim buttons inside the rows. The follow tests build the relations with goconcern.ashx requests
 * in both directions and switch between the screen's two tabs. Failure paths stop the server and
 * expect a network toast or a failed refresh.
 */
package com.evtemex.aipai.my;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.MainActivity;
import com.evtemex.aipai.activity.my.MineConcrenActivity;
import com.evtemex.aipai.activity.my.MineGiftActivity;
import com.evtemex.aipai.view.PullToRefreshLayout;

public class GiftsAndFriendsTest extends MyTabCase {

	/** 小白 sends me the gifts at my date. */
	private void gifts(String... ids) throws Exception {
		// The sender is topped up with 20 before any gift request; date() tops up me on its own.
		JSONObject fan = member("13800000002", "小白");
		topUp(fan, 20);
		String did = date(me, "湘江夜拍", "2030-01-01 10:00");
		for (String id : ids) {
			as(fan, "common/gogift.ashx", "did", did, "gid", id);
		}
	}

	@Test
	public void claimOneGiftThenAllOfThem() throws Exception {
		// Three gifts are sent, so the unclaimed list is awaited with three rows.
		gifts("1", "3", "2");
		MainActivity main = myTab();
		MineGiftActivity gifts = open(main, R.id.mine_gift_layout, MineGiftActivity.class);
		ListView unclaimed = list(gifts, 3);
		List<View> rows = rows(unclaimed);
		// Each line is split on spaces and every word must appear in its row, so the first row
		// must show the sender, the date title, 玫瑰花 and 20.
		shows(rows, "【小白】在【湘江夜拍】 玫瑰花 20", "咖啡", "棒棒糖");
		rows.get(0).findViewById(R.id.mine_gift_not_state).performClick();
		// Claiming removes the row from the unclaimed list, so its count drops from 3 to 2.
		await(() -> unclaimed.getAdapter().getCount() == 2);
		assertEquals("领取成功，获得20派币", ShadowToast.getTextOfLatestToast());
		// After this click, one claim button takes the two remaining gifts together, which is why
		// the toast then reports 40派币 and the list shows its empty text.
		gifts.findViewById(R.id.mine_not_CheckBox_rl).performClick();
		rows(unclaimed).get(1).findViewById(R.id.mine_gift_not_state).performClick();
		await(() -> texts(gifts.findViewById(R.id.mine_not_SwipeRefreshLayout_rl)).contains("没人送礼物，我做第一人快去送礼吧！"));
		assertEquals("领取成功，获得40派币", ShadowToast.getTextOfLatestToast());
		gifts.findViewById(R.id.mine_pubed_finshed).performClick();
		// The claimed tab must hold all three gifts: the one claimed alone and the two claimed
		// together.
		rows = rows(list(gifts, 3));
		shows(rows, "玫瑰花", "咖啡", "棒棒糖");
		// The account screen must show the server's balance after both claims.
		assertEquals("" + server.member("13800000001").get("SM_MOENYB"), accountBalance(main));
	}

	@Test
	public void aFailedGiftRequestShowsItsMessage() throws Exception {
		gifts("1");
		MineGiftActivity gifts = open(myTab(), R.id.mine_gift_layout, MineGiftActivity.class);
		View row = rows(list(gifts, 1)).get(0);
		// The row is bound before the server stops, so only the claim request itself fails.
		server.stop();
		row.findViewById(R.id.mine_gift_not_state).performClick();
		await(() -> "请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toast keeps the next wait from passing on the first message.
		ShadowToast.reset();
		((PullToRefreshLayout.OnRefreshListener) gifts.getSupportFragmentManager().getFragments().get(0)).onRefresh(null);
		await(() -> "请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void claimedGiftsPageOnPullUpAndAFailedPullEnds() throws Exception {
		String[] lollipops = new String[11];
		// Eleven gifts, one more than a page of ten.
		Arrays.fill(lollipops, "1");
		gifts(lollipops);
		// Claiming them all as me moves all eleven to the claimed tab.
		as(me, "my/receivegiftall.ashx");
		MineGiftActivity gifts = open(myTab(), R.id.mine_gift_layout, MineGiftActivity.class);
		gifts.findViewById(R.id.mine_pubed_finshed).performClick();
		assertEquals("刷新失败", refreshWithServerDown((View) pagesTo(list(gifts, 10), 11).getParent()));
	}

	@Test
	public void followedAndFansPageOnPullUpAndAFailedPullEnds() throws Exception {
		for (int i = 10; i <= 20; i++) {
			JSONObject friend = member("138000000" + i, "派友" + i);
			as(me, "my/goconcern.ashx", "cid", friend.getString("SM_ID"), "type", "1");
			as(friend, "my/goconcern.ashx", "cid", me.getString("SM_ID"), "type", "1");
		}
		MineConcrenActivity friends = open(myTab(), R.id.mine_friend, MineConcrenActivity.class);
		// The followed list's container is kept so it can be refreshed later, after the tab has
		// been switched away and back.
		View followed = (View) pagesTo(list(friends, 10), 11).getParent();
		friends.findViewById(R.id.mine_pubed_finshed).performClick();
		assertEquals("刷新失败", refreshWithServerDown((View) pagesTo(list(friends, 10), 11).getParent()));
		friends.findViewById(R.id.mine_pubed_unfinshed).performClick();
		assertEquals("刷新失败", refreshWithServerDown(followed));
	}

	@Test
	public void whomIFollowAndWhoFollowsMe() throws Exception {
		JSONObject white = member("13800000002", "小白"), black = member("13800000003", "小黑"), red = member("13800000004", "小红");
		as(me, "my/goconcern.ashx", "cid", white.getString("SM_ID"), "type", "1");
		as(me, "my/goconcern.ashx", "cid", black.getString("SM_ID"), "type", "1");
		as(red, "my/goconcern.ashx", "cid", me.getString("SM_ID"), "type", "1");
		as(white, "my/goconcern.ashx", "cid", me.getString("SM_ID"), "type", "1");
		MineConcrenActivity friends = open(myTab(), R.id.mine_friend, MineConcrenActivity.class);
		shows(rows(list(friends, 2)), "小白", "小黑");
		friends.findViewById(R.id.mine_pubed_finshed).performClick();
		shows(rows(list(friends, 2)), "小白", "小红");
		friends.findViewById(R.id.mine_pubed_unfinshed).performClick();
		// Switching away and back must reuse the two tab fragments rather than add more, so two
		// remain after the looper settles.
		friends.findViewById(R.id.mine_pubed_finshed).performClick();
		settle();
		assertEquals(2, friends.getSupportFragmentManager().getFragments().size());
	}
}
