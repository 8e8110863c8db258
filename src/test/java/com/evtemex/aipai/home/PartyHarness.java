package com.evtemex.aipai.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.evtemex.aipai.AppHarness;
import com.evtemex.aipai.activity.home.PartyActivity;

/**
 * Three members on the stand-in (a host with money, 安安 and 波波) and screens opened as the app
 * opens them; the screens are destroyed after each test, since they stay registered with the
 * shared EventBus until then.
 */
public abstract class PartyHarness extends AppHarness {

	private final List<ActivityController<?>> opened = new ArrayList<>();
	protected JSONObject host, ann, bob;

	@Before
	public void members() throws Exception {
		host = member("13800000001", "小林");
		ann = member("13800000002", "安安");
		bob = member("13800000003", "波波");
		topUp(host, 100);
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> screen : opened) {
			screen.destroy();
		}
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		opened.add(screen);
		return screen.get();
	}

	/** Opens the screen the given one started last (dialog buttons start it a step later), after checking its class. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** The date screen of date did, once its details have loaded. */
	protected PartyActivity party(String did) {
		PartyActivity party = open(PartyActivity.class, new Intent().putExtra("PART_ID", did));
		await(() -> party.pm != null);
		settle();
		return party;
	}

	/** Enrols the member in date did straight on the stand-in. */
	protected void enrol(JSONObject member, String did) throws Exception {
		post("common/goenroll.ashx", "did", did, "key", member.getString("SM_KEY"), "mid", member.getString("SM_ID"));
	}

	/** The member as the stand-in knows it now (a fresh login answer). */
	protected JSONObject now(JSONObject member) throws Exception {
		return new JSONObject(server.member(member.getString("SM_MOBILE")));
	}
}
