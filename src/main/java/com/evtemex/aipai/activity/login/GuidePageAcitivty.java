/*
 * Shows a splash image that fades in over two seconds, then a one-shot timer closes this screen
 * and opens MainActivity. Meanwhile, if a phone number and password are saved under the "Login"
 * preferences, they are posted to the login endpoint in the background. Response code "3" parses
 * the "value" object into a LoginModel, saves the credentials again and publishes the model
 * through ConfigurationVariable. Any other code shows the "value" text as a toast. The timer and
 * the request run independently, so navigation never waits for the login result.
 */
package com.evtemex.aipai.activity.login;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.MainActivity;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.login.LoginHttp;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.util.http.HttpParams;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GuidePageAcitivty extends BaseActivity {

	/**
	 * Shared by timejump and releaseMemory. Cancelling it in releaseMemory drops the pending jump
	 * if the activity is released within the two seconds.
	 */
	Timer timer = new Timer();
    /**
     * Runs once on the Timer's own thread, and finishes this screen before opening MainActivity.
     */
    TimerTask task = new TimerTask() {
        public void run() {
        	finish();
			openActivity(MainActivity.class);
        }
    };
	private ImageView iv;
	private SharedPreferencesSava sp;
	private String tel;
	private String pass;

	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guide_main);
	}

	@Override
	public void initView() {
		iv = (ImageView) findViewById(R.id.guide_iv);
	}

	@Override
	public void initData() {
		// Alpha goes from 0 (invisible) to 1 (opaque) over 2000 ms, the same span as the timer
		// delay, so the image is fully shown when the jump fires.
		ObjectAnimator oa = ObjectAnimator.ofFloat(iv, "alpha", 0, 1);
		oa.setDuration(2000);
		oa.start();
		timejump();
		initUserLogin();
	}

	@Override
	public void releaseMemory() {
		timer.cancel();
	}

	
	public void timejump() {
		// A TimerTask can be scheduled only once, so a second call with the same task throws
		// IllegalStateException.
		timer.schedule(task, 2000);
	}
	
	/**
	 * 获取用户信息，验证登录信息
	 */
	private void initUserLogin() {
		sp = SharedPreferencesSava.getInstance();
		pass = sp.getStringValue(this, "Login", "pass");
		tel = sp.getStringValue(this, "Login", "tel");
		// The request is sent only when both stored strings are non-empty, so a launch with
		// nothing saved skips the network entirely.
		if (!tel.equals("") && !pass.equals("")) {
			Network();
		}
	}

	/**
	 * 根据用户信息进行网络请求
	 */
	private void Network() {
		// Each request gets a fresh token and timespan pair from HttpParams, sent together with
		// the credentials.
		Map<String, String> mapTokenAndTime = HttpParams.getTokenAndTime();
		String token = mapTokenAndTime.get("token");
		String timespan = mapTokenAndTime.get("timespan");
		OkHttpUtils.post().url(LoginHttp.getLogin())
				.addParams("system", "android").addParams("token", token)
				.addParams("timespan", timespan).addParams("tel", tel)
				.addParams("pass", pass).build()
				.execute(new MyCallback() {
					@Override
					public void onSuccess(JSONObject valueObjct, String code) {
						try {
							// Only "3" is handled as a successful login on this screen.
							if (code.equals("3")) {
								LoginModel loginModel = JsonUtil
										.jsonStringToObject(valueObjct
												.getJSONObject("value")
												.toString(), LoginModel.class);
								// 保存用户名和密码
								sp.savaStringValue(GuidePageAcitivty.this,
										"Login", "tel", tel);
								sp.savaStringValue(GuidePageAcitivty.this,
										"Login", "pass", pass);
								ConfigurationVariable.setLoginModel(loginModel);
							} else {
								String value = valueObjct.getString("value");
								Toast.makeText(GuidePageAcitivty.this, value,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}

					// Transport failures give no feedback here; the timer still moves on to
					// MainActivity.
					@Override
					public void onFailure(Exception e, String error,
							String code) {

					}
				});
	}

}
