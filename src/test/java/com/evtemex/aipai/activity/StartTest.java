package com.evtemex.aipai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.evtemex.aipai.AppHarness;
import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.login.GuidePageAcitivty;

public class StartTest extends AppHarness {

	@Test
	public void launcherShowsSplashThenMainScreen() {
		GuidePageAcitivty guide = Robolectric.buildActivity(GuidePageAcitivty.class).setup().get();
		assertNotNull(guide.findViewById(R.id.guide_iv));
		await(() -> shadowOf(guide).peekNextStartedActivity() != null);
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
