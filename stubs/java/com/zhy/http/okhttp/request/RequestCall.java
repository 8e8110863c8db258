// Stand-in for okhttputils (com.zhy:okhttputils 2.6.x), which no registry serves: only the members the app calls.
package com.zhy.http.okhttp.request;

import java.io.IOException;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. {@link #execute(Callback)} sends it asynchronously; the answer is parsed on
 * OkHttp's thread and the callback's onResponse or onError runs on the main looper.
 */
public class RequestCall {

	/** The app never numbers its requests, so every callback gets id 0. */
	private static final int ID = 0;

	private final Request request;

	public RequestCall(Request request) {
		this.request = request;
	}

	public <T> void execute(final Callback<T> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				main.post(() -> callback.onError(call, e, ID));
			}

			@Override
			public void onResponse(final Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("request failed, response code: " + response.code());
					}
					final T result = callback.parseNetworkResponse(response, ID);
					main.post(() -> callback.onResponse(result, ID));
				} catch (final Exception e) {
					main.post(() -> callback.onError(call, e, ID));
				} finally {
					response.close();
				}
			}
		});
	}
}
