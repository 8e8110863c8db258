/*
 * Covers the screen of dates the user has enrolled in, opened from the my tab. One screen holds an
 * upcoming tab and a finished tab. Rows lead to the host's phone, the date's page, rating a date
 * or reading its ratings. Each test seeds the server through member, date and enrol; enrolments
 * given the host as third argument are the ones that show as accepted and offer review buttons.
 * Ratings from other members go straight to the server through as().
 */
package com.evtemex.aipai.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.home.PartyActivity;
import com.evtemex.aipai.activity.my.MineEvaluationActivity;
import com.evtemex.aipai.activity.my.MineSignupActivity;
import com.evtemex.aipai.activity.my.MineSignupEvaluationActivity;

public class SignupTest extends MyTabCase {

	@Test
	public void myEnrolmentsListInTwoTabsAndTheCallButtonDialsTheHost() throws Exception {
		JSONObject host = member("13800000002", "小白");
		// Two future and two past enrolments, one of each given the host, so both statuses appear
		// in each tab.
		enrol(me, date(host, "湘江夜拍", "2030-01-01 10:00"), null);
		String accepted = date(host, "岳麓晨拍", "2030-01-02 10:00");
		enrol(me, accepted, host);
		enrol(me, date(host, "旧拍A", "2020-01-01 10:00"), host);
		enrol(me, date(host, "旧拍B", "2020-02-01 10:00"), null);
		MineSignupActivity signup = open(myTab(), R.id.mine_join_layout, MineSignupActivity.class);
		ListView waiting = list(signup, 2);
		List<View> rows = rows(waiting);
		// Later dates come first: the 2030-01-02 date precedes the 2030-01-01 one, and each row
		// shows its own status.
		shows(rows, "岳麓晨拍 待赴约", "湘江夜拍 等待确认");
		// The call button is hidden on the row the host has not answered, so only the accepted row
		// can dial.
		assertFalse(rows.get(1).findViewById(R.id.mine_sugnup_stay_off).isShown());
		rows.get(0).findViewById(R.id.mine_sugnup_stay_off).performClick();
		// ACTION_DIAL only fills the dialler; the host's phone arrives as a tel: URI.
		Intent dial = shadowOf(signup).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());
		waiting.performItemClick(rows.get(0), 0, 0);
		// The item click opens the date's page, with the date's id passed as PART_ID.
		assertEquals(accepted, next(signup, PartyActivity.class).getIntent().getStringExtra("PART_ID"));
		signup.findViewById(R.id.mine_pubed_finshed).performClick();
		rows = rows(list(signup, 2));
		// Past dates also run latest first, and only 旧拍A, enrolled with the host, offers the
		// review button.
		shows(rows, "旧拍B", "旧拍A 发表评论");
		assertFalse(texts(rows.get(0)).contains("发表评论"));
		// Switching away and back must reuse the two tab fragments, not add more. Settling lets
		// the fragment transactions run before the count.
		signup.findViewById(R.id.mine_pubed_unfinshed).performClick();
		signup.findViewById(R.id.mine_pubed_finshed).performClick();
		settle();
		assertEquals(2, signup.getSupportFragmentManager().getFragments().size());
		// Each list sits inside its own refresh view, its parent, so the failed refresh is checked
		// once per tab.
		assertEquals("刷新失败", refreshWithServerDown((View) list(signup, 2).getParent()));
		signup.findViewById(R.id.mine_pubed_unfinshed).performClick();
		assertEquals("刷新失败", refreshWithServerDown((View) list(signup, 2).getParent()));
	}

	@Test
	public void leavingBeforeMyEnrolmentsAnswerIsQuiet() throws Exception {
		JSONObject host = member("13800000002", "小白");
		enrol(me, date(host, "湘江夜拍", "2030-01-01 10:00"), null);
		enrol(me, date(host, "旧拍", "2020-01-01 10:00"), host);
		MineSignupActivity signup = open(myTab(), R.id.mine_join_layout, MineSignupActivity.class);
		signup.findViewById(R.id.mine_pubed_finshed).performClick();
		// Idling starts the finished tab's request. Closing before it answers and then settling
		// must throw nothing, which is all this test checks.
		shadowOf(Looper.getMainLooper()).idle();
		close(signup);
		settle();
	}

	@Test
	public void ratingADateNeedsATagThenIsSent() throws Exception {
		JSONObject host = member("13800000002", "小白");
		String did = date(host, "旧拍", "2020-01-01 10:00");
		enrol(me, did, host);
		MineSignupActivity signup = open(myTab(), R.id.mine_join_layout, MineSignupActivity.class);
		signup.findViewById(R.id.mine_pubed_finshed).performClick();
		rows(list(signup, 1)).get(0).findViewById(R.id.mine_sugnup_has_off).performClick();
		MineSignupEvaluationActivity rate = next(signup, MineSignupEvaluationActivity.class);
		// With no tag checked, sending is refused by toast even before a rating is set.
		rate.findViewById(R.id.mine_signup_evaluation_button).performClick();
		assertEquals("请选择标签！", ShadowToast.getTextOfLatestToast());
		((RatingBar) rate.findViewById(R.id.mine_signup_evaluation_rb)).setRating(4);
		assertEquals("好", ((TextView) rate.findViewById(R.id.mine_signup_evaluation_tv_state)).getText());
		((CheckBox) rate.findViewById(R.id.mine_signup_evaluation_cb1)).setChecked(true);
		((CheckBox) rate.findViewById(R.id.mine_signup_evaluation_cb3)).setChecked(true);
		rate.findViewById(R.id.mine_signup_evaluation_button).performClick();
		await(rate::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		JSONObject row = as(me, "my/getrate.ashx", "did", did).getJSONObject("value").getJSONArray("rates").getJSONObject(0);
		assertEquals(4, row.getInt("SR_RATE"));
		// Checking boxes 1 and 3 is sent as the tag text "1, 3" beside the rating of 4.
		assertEquals("1, 3", row.getString("SR_TAG"));
	}

	@Test
	public void theRatingsOfADateAreListed() throws Exception {
		JSONObject host = member("13800000002", "小白"), other = member("13800000003", "小黑");
		String did = date(host, "旧拍", "2020-01-01 10:00");
		enrol(me, did, host);
		enrol(other, did, host);
		// The other member rates first, with 2 stars and tag 2. The user then rates 5 with tags 1,
		// 2 and 4.
		as(other, "my/gorate.ashx", "did", did, "rate", "2", "tag", "2");
		as(me, "my/gorate.ashx", "did", did, "rate", "5", "tag", "1, 2, 4");
		MineSignupActivity signup = open(myTab(), R.id.mine_join_layout, MineSignupActivity.class);
		signup.findViewById(R.id.mine_pubed_finshed).performClick();
		View done = rows(list(signup, 1)).get(0);
		// Once the user has rated, the same button offers reading the reviews instead of writing
		// one.
		shows(List.of(done), "查看评论");
		done.findViewById(R.id.mine_sugnup_has_off).performClick();
		MineEvaluationActivity ratings = next(signup, MineEvaluationActivity.class);
		ListView list = list(ratings, 2);
		List<View> rows = rows(list);
		// The user's rating heads the list although it was sent second.
		shows(rows, "阿派", "小黑");
		// Each row's bar has as many stars as its rating: 5 for the first row, 2 for the second.
		assertEquals(5, ((RatingBar) rows.get(0).findViewById(R.id.mine_evaluation_rb)).getNumStars());
		assertEquals(2, ((RatingBar) rows.get(1).findViewById(R.id.mine_evaluation_rb)).getNumStars());
		// Row 0's view is fed back as the convertView for row 1. The first row held three tags and
		// the second holds one, so the reused view must hide its second tag view.
		View reused = list.getAdapter().getView(1, rows.get(0), list);
		assertEquals(View.GONE, reused.findViewById(R.id.mine_evaluation_tag2).getVisibility());
		assertEquals("刷新失败", refreshWithServerDown(ratings.findViewById(R.id.mine_evalueation_refresh_view)));
	}
}
