package com.evtemex.aipai.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.evtemex.aipai.AppHarness;
import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.MainActivity;
import com.evtemex.aipai.activity.my.MineAccountActivity;

/**
 * Fixtures for the my tab's jobs: a member "me" with 100 派币 (10 yuan), logged in as LoginActivity does, dates and enrolments
 * on the stand-in, and helpers to follow the screens and read their lists.
 */
public abstract class MyTabCase extends AppHarness {

	protected JSONObject me;
	private static final List<ActivityController<?>> built = new ArrayList<>();

	@Before
	public void logInMe() throws Exception {
		me = member("13800000001", "阿派");
		topUp(me, 10);
		logIn(me);
		storeTelAndPass("13800000001", "secret1");
	}

	/** Destroys the screens built, so that their fragments leave the event bus before the next test. */
	@After
	public void destroyScreens() {
		for (int i = built.size() - 1; i >= 0; i--) {
			built.get(i).pause().stop().destroy();
		}
		built.clear();
	}

	private static <T extends Activity> T build(Class<T> cls, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
		built.add(screen);
		return screen.get();
	}

	/** The main screen with the my tab shown. */
	protected MainActivity myTab() {
		MainActivity main = build(MainActivity.class, null);
		main.findViewById(R.id.tab_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Returns to the screen, as when the screens above it close. */
	protected static void backTo(Activity screen) {
		for (ActivityController<?> controller : built) {
			if (controller.get() == screen) {
				controller.pause().resume();
			}
		}
	}

	/** Closes the screen, as the back key does. */
	protected static void close(Activity screen) {
		for (int i = 0; i < built.size(); i++) {
			if (built.get(i).get() == screen) {
				built.remove(i).pause().stop().destroy();
			}
		}
	}

	/** Opens 我的账户 from the my tab and answers the balance it shows. */
	protected String accountBalance(MainActivity main) {
		return ((TextView) open(main, R.id.mine_count_layout, MineAccountActivity.class).findViewById(R.id.mine_account_moenyb)).getText().toString();
	}

	/** Clicks the view with this id and builds the screen it starts, which must be cls. */
	protected <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		return next(from, cls);
	}

	/** Builds the screen the activity started last, which must be cls. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return build(cls, intent);
	}

	/** Publishes a date of m at (112.98, 28.2) held at time; answers its SD_ID. */
	protected String date(JSONObject m, String title, String time) throws Exception {
		topUp(m, 2);
		as(m, "common/savedateinfo.ashx", "SD_TITLE", title, "SD_AREA", "五一广场", "SD_LON", "112.98", "SD_LAT", "28.2",
				"SD_PCOUNTMIN", "1", "SD_PCOUNTMAX", "3", "SD_PAYMONEY", "100-200", "SD_PAYWAY", "1", "SD_TIME", time,
				"SD_SCORE", "20", "file_", "");
		return post("common/viewdate.ashx", "mid", m.getString("SM_ID")).getJSONObject("value").getJSONArray("dates")
				.getJSONObject(0).getString("SD_ID");
	}

	/** Sends a request of member m to the stand-in with m's key. */
	protected JSONObject as(JSONObject m, String path, String... pairs) throws Exception {
		List<String> all = new ArrayList<>(List.of("key", m.getString("SM_KEY"), "mid", m.getString("SM_ID")));
		all.addAll(List.of(pairs));
		return post(path, all.toArray(new String[0]));
	}

	/** m enrols in the date and, when accepted, its host takes m. */
	protected void enrol(JSONObject m, String did, JSONObject host) throws Exception {
		as(m, "common/goenroll.ashx", "did", did);
		if (host != null) {
			as(host, "my/goenroll.ashx", "did", did, "enrollmid", m.getString("SM_ID"));
		}
	}

	/** The shown list of the screen once it has at least n rows. */
	protected static ListView list(Activity a, int n) {
		ListView[] found = new ListView[1];
		await(() -> (found[0] = shown(a.getWindow().getDecorView())) != null && found[0].getAdapter() != null
				&& found[0].getAdapter().getCount() >= n);
		return found[0];
	}

	/** The rows of the list, bound by its adapter. */
	protected static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** Asserts that each view shows every word of its line. */
	protected static void shows(List<View> views, String... lines) {
		for (int i = 0; i < lines.length; i++) {
			String shown = texts(views.get(i));
			for (String word : lines[i].split(" ")) {
				assertTrue(shown, shown.contains(word));
			}
		}
	}

	private static ListView shown(View v) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = shown(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
