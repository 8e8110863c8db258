package com.evtemex.aipai.util.app;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * The stack of open screens: the base classes push each activity when it is created and pop it when
 * it is destroyed, so that every screen can be closed at once (logout, login after "exit").
 */
public class LynActivityManager {

	private static LynActivityManager instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	private LynActivityManager() {
	}

	public static synchronized LynActivityManager getScreenManager() {
		if (instance == null) {
			instance = new LynActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public void popActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every open screen. */
	public void removeAllActivity() {
		List<Activity> open = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : open) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
