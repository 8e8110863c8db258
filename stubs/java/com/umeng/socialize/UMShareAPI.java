// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: only the members the app calls.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * WeChat sign-in without WeChat. The stand-in account is named by the Java system property
 * aipai.wx.openid: with it set WeChat counts as installed and an authorization completes for that
 * openid (its unionid is the same id, tokens are fresh for each authorization); unset, WeChat
 * counts as not installed. Answers reach the listener on the main looper.
 */
public class UMShareAPI {

	private static final int ACTION_AUTHORIZE = 0;
	private static UMShareAPI instance;

	public static UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	private static String account() {
		String openid = System.getProperty("aipai.wx.openid");
		return openid == null || openid.isEmpty() ? null : openid;
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		return account() != null;
	}

	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final String openid = account();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (openid == null) {
				listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException("WeChat is not installed"));
				return;
			}
			Map<String, String> data = new HashMap<>();
			data.put("openid", openid);
			data.put("unionid", openid);
			data.put("access_token", UUID.randomUUID().toString());
			data.put("refresh_token", UUID.randomUUID().toString());
			data.put("expires_in", "7200");
			data.put("scope", "snsapi_userinfo");
			listener.onComplete(platform, ACTION_AUTHORIZE, data);
		});
	}

	/** Sign-in here never goes through another screen, so no activity result belongs to it. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
