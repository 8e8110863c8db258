// Stand-in for okhttputils (com.zhy:okhttputils 2.6.x), which no registry serves: only the members the app calls.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import android.net.Uri;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

/** Builds a GET request whose params follow the URL's own query, URL-encoded. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

	@Override
	public RequestCall build() {
		Uri.Builder uri = Uri.parse(url).buildUpon();
		for (Map.Entry<String, String> param : params.entrySet()) {
			uri.appendQueryParameter(param.getKey(), param.getValue());
		}
		return new RequestCall(new Request.Builder().url(uri.build().toString()).build());
	}
}
