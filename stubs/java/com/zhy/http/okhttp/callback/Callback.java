// Stand-in for okhttputils (com.zhy:okhttputils 2.6.x), which no registry serves: only the members the app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What a request reports to: parseNetworkResponse turns a 2xx answer into T on OkHttp's thread;
 * onResponse (with that T) or onError then runs on the main looper.
 */
public abstract class Callback<T> {

	public abstract T parseNetworkResponse(Response response, int id) throws Exception;

	public abstract void onError(Call call, Exception e, int id);

	public abstract void onResponse(T response, int id);
}
