/*
 * Covers the date screen: what it shows, the map of its address, enrolling with and without a
 * prior login, a refused second enrolment, leaving messages, and gifts that spend the sender's
 * balance. Each test publishes one date with the host set up by PartyHarness and then refers to it
 * as date "1". Enrolments, messages and money are seeded straight on the server before screens
 * open. Screens are opened through open, next and party, so that PartyHarness destroys each one
 * after the test and none stays registered with the EventBus.
 */
package com.evtemex.aipai.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.MainActivity;
import com.evtemex.aipai.activity.home.PartyActivity;
import com.evtemex.aipai.activity.login.LoginActivity;
import com.evtemex.aipai.activity.map.MapActivity;
import com.evtemex.aipai.activity.my.MineAccountTopupActivity;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;

public class PartyTest extends PartyHarness {

	@Test
	public void homeRowOpensTheDateWithItsPeopleMessagesAndGifts() throws Exception {
		publish(host, "湘江夜拍", 112.9769, 28.196);
		enrol(ann, "1");
		enrol(bob, "1");
		// 安安 comments first and 波波 second. The message list shows the newest first, so row 0 is
		// 波波's.
		post("common/gocomment.ashx", "did", "1", "key", ann.getString("SM_KEY"), "mid", ann.getString("SM_ID"), "cont", "我带相机");
		post("common/gocomment.ashx", "did", "1", "key", bob.getString("SM_KEY"), "mid", bob.getString("SM_ID"), "cont", "几点集合");
		// Logging in as 安安 decides which message counts as her own and is drawn in the right-hand
		// block.
		logIn(ann);
		MainActivity main = open(MainActivity.class, null);
		ListView rows = main.findViewById(R.id.hot_plistview);
		await(() -> rows.getAdapter().getCount() == 1);
		// The clicked view is null; position 0 alone selects the row.
		rows.performItemClick(null, 0, 0);
		PartyActivity party = next(main, PartyActivity.class);
		await(() -> party.pm != null);

		String shown = texts(party.findViewById(R.id.party_nscrollview));
		// Each text is asserted separately, so a failure names the missing string together with
		// everything shown.
		for (String s : new String[] { "#湘江夜拍#", "小林", "2030-01-01 10:00", "五一广场", "1~3", "100-200", "我买单", "报名人数(2)", "留言(2)" }) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		assertEquals(2, ((RecyclerView) party.findViewById(R.id.party_userlist)).getAdapter().getItemCount());
		ListView messages = party.findViewById(R.id.part_mess);
		// Row views come straight from the adapter, so they can be checked without being laid out
		// in the list.
		View newest = messages.getAdapter().getView(0, null, messages), mine = messages.getAdapter().getView(1, null, messages);
		assertTrue(texts(newest).contains("几点集合"));
		// 波波's newest message has its right-hand block hidden, while 安安's own message, in row 1,
		// shows it.
		assertEquals(View.GONE, newest.findViewById(R.id.message_send_rl_right).getVisibility());
		assertTrue(texts(mine).contains("我带相机"));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.message_send_rl_right).getVisibility());

		party.findViewById(R.id.party_mess).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The message button opens a popup whose gift grid holds 8 gifts.
		assertEquals(8, ((GridView) popup.getContentView().findViewById(R.id.message_popup_liwulist)).getAdapter().getCount());
	}

	@Test
	public void addressOpensTheMapWithAMarkerAtThePlace() throws Exception {
		publish(host, "湘江夜拍", 112.9769, 28.196);
		PartyActivity party = party("1");
		party.findViewById(R.id.part_addressrl).performClick();
		MapActivity map = next(party, MapActivity.class);
		List<Marker> markers = ((MapView) map.findViewById(R.id.map_mapView)).getMap().getMapScreenMarkers();
		await(() -> markers.size() == 1);
		assertEquals("五一大道五一广场", markers.get(0).getTitle());
		assertEquals(28.196, markers.get(0).getPosition().latitude, 1e-6);
		// The map opened from a date's address shows the marker but hides its submit button.
		assertEquals(View.GONE, map.findViewById(R.id.map_submit).getVisibility());
	}

	@Test
	public void twoMembersEnrolTheFirstAfterLoggingInFromThePrompt() throws Exception {
		publish(host, "湘江夜拍", 112.9769, 28.196);
		PartyActivity party = party("1");
		// Enrolling while logged out raises a dialog. Its positive button starts the login screen
		// from the date screen.
		party.findViewById(R.id.party_yue).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		LoginActivity login = next(party, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_mobileNumber)).setText("13800000002");
		((EditText) login.findViewById(R.id.login_password)).setText("secret1");
		login.findViewById(R.id.login_login_button).performClick();
		// Login finishes on success and hands back the same date screen instance, which the test
		// keeps using from then on.
		await(login::isFinishing);
		// The message popup opens after the login, still with 8 gifts.
		party.findViewById(R.id.party_mess).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(8, ((GridView) popup.findViewById(R.id.message_popup_liwulist)).getAdapter().getCount());
		party.findViewById(R.id.party_yue).performClick();
		// The second enrolment tap now succeeds, and the count on the open screen rises to 1
		// without reopening it.
		await(() -> "活动参加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(party.findViewById(R.id.party_nscrollview)).contains("报名人数(1)"));

		// 波波 logs in directly, and a fresh date screen is opened for him.
		logIn(bob);
		PartyActivity again = party("1");
		again.findViewById(R.id.party_yue).performClick();
		// His enrolment lifts the count to 2, and the people list holds two rows.
		await(() -> texts(again.findViewById(R.id.party_nscrollview)).contains("报名人数(2)"));
		assertEquals(2, ((RecyclerView) again.findViewById(R.id.party_userlist)).getAdapter().getItemCount());
	}

	@Test
	public void enrollingTwiceIsRefused() throws Exception {
		publish(host, "湘江夜拍", 112.9769, 28.196);
		enrol(ann, "1");
		logIn(ann);
		PartyActivity party = party("1");
		party.findViewById(R.id.party_yue).performClick();
		// 安安 is already enrolled on the server, so the tap is refused and the count stays at 1.
		await(() -> "您已经报名了".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(party.findViewById(R.id.party_nscrollview)).contains("报名人数(1)"));
	}

	@Test
	public void twoMessagesShowOnTheRight() throws Exception {
		publish(host, "湘江夜拍", 112.9769, 28.196);
		logIn(ann);
		PartyActivity party = party("1");
		party.findViewById(R.id.party_mess).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int[] bar = new int[2];
		party.findViewById(R.id.party_bottom).getLocationOnScreen(bar);
		int top = ((WindowManager.LayoutParams) popup.getRootView().getLayoutParams()).y;
		// settle runs before the popup's height is read in the assertion.
		settle();
		assertTrue(top + " + " + popup.getHeight() + " > " + bar[1], top + popup.getHeight() <= bar[1]);
		EditText input = popup.findViewById(R.id.conversation_input_et);
		input.setText("我带相机");
		popup.findViewById(R.id.conversation_input_bt).performClick();
		await(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));
		// A sent message empties the input field.
		assertEquals("", input.getText().toString());
		input.setText("几点集合");
		popup.findViewById(R.id.conversation_input_bt).performClick();
		await(() -> texts(party.findViewById(R.id.party_nscrollview)).contains("留言(2)"));
		ListView messages = party.findViewById(R.id.part_mess);
		// Both messages are 安安's, so each text sits in the right-hand block, with the newer 几点集合
		// in row 0.
		for (int i = 0; i < 2; i++) {
			View row = messages.getAdapter().getView(i, null, messages);
			assertTrue(texts(row.findViewById(R.id.message_send_rl_right)).contains(i == 0 ? "几点集合" : "我带相机"));
		}
	}

	@Test
	public void twoGiftsLowerTheBalanceAndTooDearOneLeadsToTopUp() throws Exception {
		publish(host, "湘江夜拍", 112.9769, 28.196);
		topUp(ann, 10);
		// now(ann) reloads her after topUp, so the login carries her new balance. topUp(ann, 10)
		// shows as 100 in the popup.
		logIn(now(ann));
		PartyActivity party = party("1");
		party.findViewById(R.id.party_mess).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		TextView balance = popup.findViewById(R.id.message_popup_balance);
		assertEquals("100", balance.getText().toString());
		give(popup, 0);
		// Gift 0 costs 10, taking the balance from 100 to 90. Gift 1 then costs 20, taking it from
		// 90 to 70, and the server holds the same 70.
		await(() -> "90".equals(balance.getText().toString()));
		give(popup, 1);
		await(() -> "70".equals(balance.getText().toString()));
		assertEquals("70", now(ann).getString("SM_MOENYB"));
		// Each gift also adds a message, hence 留言(2). The newest message names the sender and the
		// host.
		assertTrue(texts(party.findViewById(R.id.party_nscrollview)).contains("留言(2)"));
		ListView messages = party.findViewById(R.id.part_mess);
		assertTrue(texts(messages.getAdapter().getView(0, null, messages)).contains("安安送给小林"));

		// Gift 7 is the last of the 8 in cheapest-first order. It is refused with a dialog whose
		// positive button starts the top-up screen.
		give(popup, 7);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		next(party, MineAccountTopupActivity.class);
	}

	/** Opens the gift panel, picks the gift at that place (cheapest first) and sends it. */
	private static void give(View popup, int gift) {
		// Opens the gift panel first, then picks by position in the grid and submits.
		popup.findViewById(R.id.message_popup_downliuyan).performClick();
		((GridView) popup.findViewById(R.id.message_popup_liwulist)).performItemClick(null, gift, gift);
		popup.findViewById(R.id.message_popup_gift_submit).performClick();
	}
}
