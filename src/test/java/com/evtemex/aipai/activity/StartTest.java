/*
 * Checks the launch path from end to end. The guide screen's first started intent is taken and
 * used to build the main screen. The main screen's bottom tabs are then clicked to see which
 * content shows and which screen they start.
 */
package com.evtemex.aipai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.evtemex.aipai.AppHarness;
import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.login.GuidePageAcitivty;
import com.evtemex.aipai.activity.release.ReleaseActivity;

public class StartTest extends AppHarness {

	@Test
	public void launcherOpensTheMainScreenWhoseTabsSwitch() {
		GuidePageAcitivty guide = Robolectric.buildActivity(GuidePageAcitivty.class).setup().get();
		assertNotNull(guide.findViewById(R.id.guide_iv));
		// The main screen is not started during setup, so the test waits until an intent is
		// queued; otherwise getNextStartedActivity could return null.
		await(() -> shadowOf(guide).peekNextStartedActivity() != null);
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// Building with the captured intent gives the main screen whatever extras the guide screen
		// passed.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewPager home = (ViewPager) main.findViewById(R.id.home_vp);
		// Joining the three titles checks their order in one assert: hot, follow and nearby.
		assertEquals("热门关注附近", "" + home.getAdapter().getPageTitle(0) + home.getAdapter().getPageTitle(1)
				+ home.getAdapter().getPageTitle(2));
		((RadioButton) main.findViewById(R.id.tab_my)).performClick();
		await(() -> main.findViewById(R.id.go_login_btn) != null);
		// The 我的 tab hides the home pager. The 发布 tab then starts the release screen, and the
		// pager is visible again.
		assertEquals(View.GONE, home.getVisibility());
		((RadioButton) main.findViewById(R.id.tab_release)).performClick();
		assertEquals(ReleaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.VISIBLE, home.getVisibility());
	}
}
