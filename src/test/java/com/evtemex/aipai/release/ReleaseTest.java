/*
 * Publishes a date from the release tab of the main screen and picks its place on the map screen,
 * with the device placed in Changsha by a last known GPS fix. Helpers take each step as a user
 * would. Picker rows are confirmed after turning wheels. The address row opens MapActivity, whose
 * result is handed back by hand. The poster tap goes through gallery and crop intents, answered
 * with JPEG files written here. Map place and tip answers match PlaceTable and are posted on the
 * main looper, so map steps idle it. Tests then read the server for the stored date and the
 * member's balance.
 */
package com.evtemex.aipai.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.amap.api.maps2d.model.LatLng;
import com.evtemex.aipai.AppHarness;
import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.MainActivity;
import com.evtemex.aipai.activity.map.MapActivity;
import com.evtemex.aipai.activity.release.ReleaseActivity;
import com.evtemex.aipai.model.eventbus.LoginEventBus;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.view.pickerview.lib.WheelView;

import de.greenrobot.event.EventBus;

/** Publishing a date (J19) from the release tab, and picking its place on the map (J20). */
public class ReleaseTest extends AppHarness {

	/**
	 * Kept from openRelease so tests can read the main screen's hot list after publishing.
	 */
	private MainActivity main;

	/** Logs the member in as LoginActivity does: the member, its phone and its password. */
	private void logInWithPassword(String phone) throws Exception {
		// The member's JSON is read from the server at this moment, so it carries any earlier
		// topUp.
		logIn(new JSONObject(server.member(phone)));
		storeTelAndPass(phone, "secret1");
	}

	/** Starts the main screen in Changsha and opens the release tab's screen. */
	private ReleaseActivity openRelease() {
		// The fix is set, with the provider enabled, before MainActivity is built, so the location
		// exists when the screen starts.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(28.19);
		here.setLongitude(112.97);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_release).performClick();
		// The tab starts ReleaseActivity rather than hosting it, and the screen is built from that
		// same intent so its extras arrive.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ReleaseActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ReleaseActivity.class, next).setup().get();
	}

	/** The address row opens the map for a result. */
	private static MapActivity openMap(ReleaseActivity release) {
		release.findViewById(R.id.release_addresse).performClick();
		// The map is built from the intent that the release screen started.
		return Robolectric.buildActivity(MapActivity.class, shadowOf(release).getNextStartedActivity()).setup().get();
	}

	/** Confirms the map's place and hands the map's result back to the release screen. */
	private static void submitMap(ReleaseActivity release, MapActivity map) {
		// Search answers are posted to the main looper, so idling first delivers any pending
		// answer before the submit reads the place.
		shadowOf(Looper.getMainLooper()).idle();
		map.findViewById(R.id.map_submit).performClick();
		assertTrue(map.isFinishing());
		// The map's own result code and intent are passed back, as they would be after it
		// finishes.
		shadowOf(release).receiveResult(new Intent(release, MapActivity.class), shadowOf(map).getResultCode(),
				shadowOf(map).getResultIntent());
	}

	/** Opens a picker with its row, turns the given wheels to the given items and confirms. */
	private static void pick(Activity activity, int row, int... wheelAndItem) {
		activity.findViewById(row).performClick();
		// Arguments come in pairs of wheel id and item index. An odd count throws at the missing
		// index, and no pairs confirms the picker's defaults.
		for (int i = 0; i < wheelAndItem.length; i += 2) {
			((WheelView) activity.findViewById(wheelAndItem[i])).setCurrentItem(wheelAndItem[i + 1]);
		}
		activity.findViewById(R.id.btnSubmit).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Writes a JPEG of this size to the file. */
	private static File jpeg(File file, int width, int height) throws Exception {
		// The pixels stay black; tests vary only the size.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** Taps the poster, takes the gallery, hands back a photo, then a crop of this size. */
	private static void pickPoster(ReleaseActivity release, int width, int height) throws Exception {
		release.findViewById(R.id.release_image_headBG).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.release_image_popup_t2).performClick();
		Intent gallery = shadowOf(release).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The picked photo is 1200 by 800, whatever crop size follows.
		File photo = jpeg(File.createTempFile("photo", ".jpg"), 1200, 800);
		shadowOf(release).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(release).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop is written to the file the crop intent names as its output, and the result
		// carries no data, so the screen must read the crop from that file.
		jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width, height);
		shadowOf(release).receiveResult(crop, Activity.RESULT_OK, null);
	}

	@Test
	public void dateWithAllInputsIsPublishedAndShowsInTheHotList() throws Exception {
		JSONObject other = member("13900000002", "小红");
		// Another member publishes first, so the hot list has a row to load before the test's own
		// date.
		topUp(other, 2);
		publish(other, "外滩夜景", 121.49, 31.24);
		topUp(member("13900000001", "小明"), 10);
		logInWithPassword("13900000001");
		ReleaseActivity release = openRelease();
		// Waiting for that row means the list has loaded once, so finding the new title later
		// shows a reload after publishing.
		await(() -> texts(main.findViewById(R.id.hot_plistview)).contains("外滩夜景"));

		((EditText) release.findViewById(R.id.release_head_title)).setText("橘子洲夜拍");
		// Item 2030 - 1900 = 130 of the year wheel; the stored time starting with 2030- confirms
		// the choice.
		pick(release, R.id.release_time, R.id.year, 2030 - 1900);
		// Plus raises the stake one step. The refusal test shows that one step down from the
		// default falls below the minimum.
		release.findViewById(R.id.release_jia).performClick();
		MapActivity map = openMap(release);
		// The clicked point is exactly the table's 橘子洲 entry, so the nearest place is that entry.
		// The row then shows its street address followed by its name.
		map.onMapClick(new LatLng(28.1765, 112.9621));
		submitMap(release, map);
		assertEquals("橘子洲头2号橘子洲", text(release, R.id.address_sub));
		// Item 4 of the second wheel gives the range 1 to 4, stored as SD_PCOUNTMIN 1 and
		// SD_PCOUNTMAX 4.
		pick(release, R.id.release_numberto, R.id.release_options2, 4);
		assertEquals("1~4人", text(release, R.id.numberto_sub));
		// The first item of the money wheel and of the payment wheel are stored as 100以下 and 1.
		pick(release, R.id.release_moneyto, R.id.options1, 0);
		pick(release, R.id.release_payto, R.id.options1, 0);
		// A 960 by 530 crop passes the size check that 600 by 340 fails in the refusal test.
		pickPoster(release, 960, 530);
		release.findViewById(R.id.release_submit).performClick();
		await(() -> "发布约会成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(release.isFinishing());

		// Page 1's first entry is the new date, ahead of 外滩夜景, which was published earlier.
		JSONObject date = post("common/getindex.ashx", "page", "1").getJSONObject("value").getJSONArray("index")
				.getJSONObject(0);
		// Latitude and longitude come back as the clicked 28.1765 and 112.9621.
		assertEquals("橘子洲夜拍 橘子洲头2号橘子洲 28.1765 112.9621 1 4 100以下 1", date.getString("SD_TITLE") + " "
				+ date.getString("SD_AREA") + " " + date.get("SD_LAT") + " " + date.get("SD_LON") + " "
				+ date.get("SD_PCOUNTMIN") + " " + date.get("SD_PCOUNTMAX") + " " + date.getString("SD_PAYMONEY")
				+ " " + date.get("SD_PAYWAY"));
		assertTrue(date.getString("SD_TIME").startsWith("2030-"));
		await(() -> texts(main.findViewById(R.id.hot_plistview)).contains("橘子洲夜拍"));
		// The server's balance reads 70 after the stake. The logged-in model catches up later,
		// hence the await.
		assertEquals("70", server.member("13900000001").get("SM_MOENYB"));
		await(() -> "70".equals(ConfigurationVariable.getLoginModel().getSM_MOENYB()));
	}

	@Test
	public void placePickedFromTipsComesBackToTheReleaseScreen() throws Exception {
		member("13900000001", "小明");
		logInWithPassword("13900000001");
		ReleaseActivity release = openRelease();
		MapActivity map = openMap(release);
		EditText input = (EditText) map.findViewById(R.id.map_input);
		input.requestFocus();
		input.setText("广场");
		ListView tips = (ListView) map.findViewById(R.id.map_search_listview);
		await(() -> tips.getVisibility() == View.VISIBLE);
		// 天安门广场 and 人民广场 also contain 广场, so the single row shows the search kept to the city
		// holding 五一广场. The row reads the name, then the street address.
		assertEquals("五一广场\n五一大道\n", texts(tips));
		tips.performItemClick(null, 0, 0);
		assertEquals("五一广场", input.getText().toString());
		assertEquals(View.GONE, tips.getVisibility());
		// Clearing the field after the pick keeps the chosen place: the result is still 五一广场.
		map.findViewById(R.id.map_clear).performClick();
		assertEquals("", input.getText().toString());

		submitMap(release, map);
		// The map hands back code 1000 and latitude "28.196", which is the table's 28.196000
		// printed as a double.
		assertEquals(1000, shadowOf(map).getResultCode());
		assertEquals("28.196", shadowOf(map).getResultIntent().getStringExtra("latitude"));
		assertEquals("五一广场", text(release, R.id.address_sub));
	}

	@Test
	public void releaseRefusesLoggedOutLowStakesAndSmallPosters() throws Exception {
		topUp(member("13900000001", "小明"), 1);
		ReleaseActivity release = openRelease();
		// Before login, the release screen raises a log-in prompt.
		assertEquals("您还没有登录，请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		logInWithPassword("13900000001");
		// The login event lets the screen already open fill in the member's name without being
		// rebuilt.
		EventBus.getDefault().post(new LoginEventBus(0, true));
		assertEquals("小明", text(release, R.id.release_name));

		((EditText) release.findViewById(R.id.release_head_title)).setText("橘子洲夜拍");
		// The time picker is confirmed on its default.
		pick(release, R.id.release_time);
		// One step down takes the stake below the 20 minimum. One step up restores it, and then
		// the balance is too low.
		release.findViewById(R.id.release_jian).performClick();
		release.findViewById(R.id.release_submit).performClick();
		assertEquals("最少抵押20派币", ShadowToast.getTextOfLatestToast());
		release.findViewById(R.id.release_jia).performClick();
		release.findViewById(R.id.release_submit).performClick();
		assertEquals("您的派币余额不足，请先充值", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		pickPoster(release, 600, 340);
		assertEquals("图片太小了", ShadowToast.getTextOfLatestToast());

		// Idling runs whatever the refusals posted. The screen stays open, the index answers code
		// 2 rather than a listing, and the balance reads 10, so nothing was published or charged.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(release.isFinishing());
		assertEquals("2", post("common/getindex.ashx", "page", "1").getString("code"));
		assertEquals("10", server.member("13900000001").get("SM_MOENYB"));
	}
}
