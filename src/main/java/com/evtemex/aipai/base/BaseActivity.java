package com.evtemex.aipai.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.evtemex.aipai.util.app.LynActivityManager;

/**
 * Base of the app's screens: onCreate runs onPreOnCreate (which sets the layout), initView, then
 * initData; releaseMemory runs on destroy. Every screen is tracked by LynActivityManager.
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		LynActivityManager.getScreenManager().pushActivity(this);
		onPreOnCreate(savedInstanceState);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		releaseMemory();
		LynActivityManager.getScreenManager().popActivity(this);
		super.onDestroy();
	}

	public abstract void onPreOnCreate(Bundle savedInstanceState);

	public abstract void initView();

	public abstract void initData();

	public abstract void releaseMemory();

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/** Closes every open screen; with exitProcess the process ends too. */
	public void AppExit(Context context, boolean exitProcess) {
		LynActivityManager.getScreenManager().removeAllActivity();
		if (exitProcess) {
			System.exit(0);
		}
	}
}
