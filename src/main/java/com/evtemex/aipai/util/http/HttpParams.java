package com.evtemex.aipai.util.http;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.content.Context;

import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.login.LoginHttp;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Request signing and the cached login. Every request carries timespan (epoch milliseconds) and
 * token = MD5(timespan + "aipai"), as lowercase hex.
 */
public class HttpParams {

	private static final String SECRET = "aipai";

	/** MD5 of the text as 32 lowercase hex digits. */
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** "token", "timespan" and "sumTT", the two as a query fragment "token=…&timespan=…". */
	public static Map<String, String> getTokenAndTime() {
		String timespan = String.valueOf(System.currentTimeMillis());
		String token = getMD5(timespan + SECRET);
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timespan", timespan);
		map.put("sumTT", "token=" + token + "&timespan=" + timespan);
		return map;
	}

	/**
	 * Logs in again with the stored phone and password and stores the member the server returns, so
	 * the cached LoginModel (balance included) is current.
	 */
	public static void refreshLoginCache(Context context) {
		SharedPreferencesSava sp = SharedPreferencesSava.getInstance();
		String tel = sp.getStringValue(context, "Login", "tel");
		String pass = sp.getStringValue(context, "Login", "pass");
		if (tel.equals("") || pass.equals("")) {
			return;
		}
		Map<String, String> tokenAndTime = getTokenAndTime();
		OkHttpUtils.post().url(LoginHttp.getLogin()).addParams("system", "android")
				.addParams("token", tokenAndTime.get("token"))
				.addParams("timespan", tokenAndTime.get("timespan"))
				.addParams("tel", tel).addParams("pass", pass).build()
				.execute(new MyCallback() {
					@Override
					public void onSuccess(JSONObject valueObjct, String code) {
						if (code.equals("3")) {
							try {
								ConfigurationVariable.setLoginModel(JsonUtil.jsonStringToObject(
										valueObjct.getJSONObject("value").toString(), LoginModel.class));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Exception e, String msg, String code) {
						e.printStackTrace();
					}
				});
	}
}
