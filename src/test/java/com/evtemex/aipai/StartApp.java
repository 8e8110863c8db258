package com.evtemex.aipai;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import com.evtemex.aipai.activity.login.GuidePageAcitivty;

/**
 * Starts the app from its launcher in Robolectric against the backend stand-in, follows the screens
 * it opens, and prints the texts of the screen reached. Run by the README's start command; it is no
 * test (its name keeps it out of the test run).
 */
@Config(qualifiers = "w400dp-h900dp")
public class StartApp extends AppHarness {

	@Test
	public void start() throws Exception {
		// a member with two dates, so that the lists have something to show
		org.json.JSONObject host = member("13800000001", "小林");
		topUp(host, 10);
		publish(host, "外滩夜景约拍", 121.49, 31.24);
		publish(host, "橘子洲头写真", 112.96, 28.17);
		Activity activity = Robolectric.buildActivity(GuidePageAcitivty.class).setup().get();
		long end = System.currentTimeMillis() + Long.getLong("aipai.seconds", 5) * 1000;
		while (System.currentTimeMillis() < end) {
			await(() -> true);
			Thread.sleep(100);
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
				activity = controller.setup().get();
			}
		}
		await(() -> true);
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		System.out.println(texts(activity.getWindow().getDecorView(), true));
	}
}
