// Stand-in for okhttputils (com.zhy:okhttputils 2.6.x), which no registry serves: only the members the app calls.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point of the request builders. Requests go through okhttp3 on the client given to
 * {@link #initClient(OkHttpClient)} (a plain client when none was given).
 */
public class OkHttpUtils {

	private static OkHttpClient client;

	public static void initClient(OkHttpClient okHttpClient) {
		client = okHttpClient;
	}

	public static OkHttpClient getOkHttpClient() {
		if (client == null) {
			client = new OkHttpClient();
		}
		return client;
	}

	/** A GET request: the params are added to the URL's query. */
	public static GetBuilder get() {
		return new GetBuilder();
	}

	/** A POST request: the params are sent as a form, multipart when files are added. */
	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}
}
