package com.evtemex.aipai.app;

import java.io.IOException;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The application: keeps the app context for the static helpers, sets up the image loader and the
 * HTTP client. When the Java system property aipai.server is set (e.g. http://127.0.0.1:8080), every
 * request and image address aimed at the backend's fixed hosts goes to that server instead.
 */
public class App extends Application {

	private static final String BACKEND_HOSTS = "http://203\\.0\\.113\\.\\d+(:\\d+)?";

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				String url = chain.request().url().toString();
				String target = toServer(url);
				if (target.equals(url)) {
					return chain.proceed(chain.request());
				}
				return chain.proceed(chain.request().newBuilder().url(HttpUrl.get(target)).build());
			}
		}).build());
	}

	public static Context getAppContext() {
		return appContext;
	}

	/** The address to use for a backend URL: the aipai.server setting's host when it is set. */
	public static String toServer(String url) {
		String server = System.getProperty("aipai.server");
		if (server == null || server.isEmpty() || url == null) {
			return url;
		}
		return url.replaceFirst("^" + BACKEND_HOSTS, server.replaceAll("/+$", ""));
	}
}
