package com.evtemex.aipai;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import aipai.server.AipaiServer;

/**
 * Runs the app under Robolectric against the backend stand-in, started in-process for each test
 * and handed to the app through the aipai.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	protected AipaiServer server;
	private final OkHttpClient http = new OkHttpClient();

	@Before
	public void startServer() throws Exception {
		server = new AipaiServer().start(0);
		System.setProperty("aipai.server", server.url());
	}

	@After
	public void stopServer() {
		System.clearProperty("aipai.server");
		server.stop();
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Posts a form straight to the stand-in (to set up data), answering its JSON. */
	protected JSONObject post(String path, String... pairs) throws Exception {
		FormBody.Builder form = new FormBody.Builder();
		for (int i = 0; i < pairs.length; i += 2) {
			form.add(pairs[i], pairs[i + 1]);
		}
		Request request = new Request.Builder().url(server.url() + "/" + path).post(form.build()).build();
		try (okhttp3.Response response = http.newCall(request).execute()) {
			return new JSONObject(response.body().string());
		}
	}

	/** The texts of the visible views under root, one string. */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
