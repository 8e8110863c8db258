package com.evtemex.aipai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import aipai.server.AipaiServer;

import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.SharedPreferencesSava;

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

	/**
	 * Runs the main looper until the condition holds with no request under way and every answer
	 * delivered (requests answer on other threads).
	 */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (idle() && condition.getAsBoolean()) {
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

	private static boolean idle() {
		okhttp3.Dispatcher requests = com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().dispatcher();
		if (requests.runningCallsCount() + requests.queuedCallsCount() > 0) {
			return false;
		}
		shadowOf(Looper.getMainLooper()).idle();
		return requests.runningCallsCount() + requests.queuedCallsCount() == 0;
	}

	/** Runs the main looper until no request is under way and every answer has been delivered. */
	public static void settle() {
		await(() -> true);
	}

	/** Posts a multipart form straight to the stand-in (to set up data), answering its JSON. */
	protected JSONObject post(String path, String... pairs) throws Exception {
		MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i].equals("file_")) {
				form.addFormDataPart("file_", "file_", RequestBody.create(MediaType.get("image/jpeg"), new byte[] { 1, 2, 3 }));
			} else {
				form.addFormDataPart(pairs[i], pairs[i + 1]);
			}
		}
		Request request = new Request.Builder().url(server.url() + "/" + path).post(form.build()).build();
		try (okhttp3.Response response = http.newCall(request).execute()) {
			return new JSONObject(response.body().string());
		}
	}

	/** Registers a member on the stand-in (password secret1) and answers its LoginModel JSON. */
	protected JSONObject member(String phone, String name) throws Exception {
		post("reg/getsmscode.ashx", "tel", phone);
		post("reg/savemember.ashx", "SM_NAME", name, "SM_MOBILE", phone, "SM_PASSWORD", "secret1",
				"SM_GENDER", "1", "SM_BIRTHDAY", "1995-05-05", "SM_CONSTELLATORY", "金牛座");
		return post("reg/login.ashx", "tel", phone, "pass", "secret1").getJSONObject("value");
	}

	/** Credits a member's balance with yuan x 10 派币. */
	protected void topUp(JSONObject member, int yuan) throws Exception {
		post("my/paysuccess.ashx", "key", member.getString("SM_KEY"), "mid", member.getString("SM_ID"),
				"money", "" + yuan, "pb", "" + yuan * 10);
	}

	/** Publishes a date of the member at (lon, lat) with a stake of 20; answers the server's code. */
	protected String publish(JSONObject member, String title, double lon, double lat) throws Exception {
		return post("common/savedateinfo.ashx", "key", member.getString("SM_KEY"), "mid", member.getString("SM_ID"),
				"SD_TITLE", title, "SD_AREA", "五一广场", "SD_LON", "" + lon, "SD_LAT", "" + lat,
				"SD_PCOUNTMIN", "1", "SD_PCOUNTMAX", "3", "SD_PAYMONEY", "100-200", "SD_PAYWAY", "0",
				"SD_TIME", "2030-01-01 10:00", "SD_SCORE", "20", "file_", "").getString("code");
	}

	/** Stores the member as logged in, as LoginActivity does. */
	protected static void logIn(JSONObject member) throws Exception {
		ConfigurationVariable.setLoginModel(JsonUtil.jsonStringToObject(member.toString(), LoginModel.class));
	}

	/** The phone and password a past log in left on the device. */
	protected static void storeTelAndPass(String tel, String pass) {
		SharedPreferencesSava.getInstance().savaStringValue(RuntimeEnvironment.getApplication(), "Login", "tel", tel);
		SharedPreferencesSava.getInstance().savaStringValue(RuntimeEnvironment.getApplication(), "Login", "pass", pass);
	}

	/** Drags a finger over the view by dy pixels (negative: up), as a user pulls a list. */
	public static void drag(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The list, which holds its first ten rows, paged to n rows by a pull up at its foot. */
	public static ListView pagesTo(ListView list, int n) {
		assertEquals(10, list.getAdapter().getCount());
		list.setSelection(9);
		await(() -> list.getLastVisiblePosition() == 9);
		drag((View) list.getParent(), -400);
		await(() -> list.getAdapter().getCount() == n);
		return list;
	}

	/** Stops the stand-in, pulls the list in the refresh layout down from its top and answers what its header says once the request failed. */
	protected String refreshWithServerDown(View layout) {
		server.stop();
		((ListView) ((ViewGroup) layout).getChildAt(1)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drag(layout, 400);
		settle();
		return ((TextView) layout.findViewById(R.id.state_tv)).getText().toString();
	}

	/** The texts of the visible views under root, one string. */
	public static String texts(View root) {
		return texts(root, false);
	}

	/** The same, with onScreen only of the views that lie on the screen. */
	public static String texts(View root, boolean onScreen) {
		StringBuilder out = new StringBuilder();
		collect(root, onScreen, out);
		return out.toString();
	}

	private static void collect(View view, boolean onScreen, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& (!onScreen || view.getGlobalVisibleRect(new android.graphics.Rect()))) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), onScreen, out);
			}
		}
	}
}
