/*
 * Walks the member screens through registration, password login, silent login at start, WeChat
 * login, password reset and logout. It checks what each screen shows and what the test server then
 * holds. Navigation uses next, which waits for the started intent, checks its class and builds
 * that screen from the same intent. Gallery, camera and crop results are faked: a small JPEG is
 * written where the app points, and RESULT_OK is fed back through receiveResult. The WeChat openid
 * comes from a system property, which noWeChatAccount clears after each test so the next test
 * starts with none.
 */
package com.evtemex.aipai.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.evtemex.aipai.AppHarness;
import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.MainActivity;
import com.evtemex.aipai.activity.login.GuidePageAcitivty;
import com.evtemex.aipai.activity.login.LoginActivity;
import com.evtemex.aipai.activity.login.RegisterActivity;
import com.evtemex.aipai.activity.login.RegisterDetailActivity;
import com.evtemex.aipai.activity.login.ResetPasswordActivity;
import com.evtemex.aipai.activity.login.RetrievePasswordActivity;
import com.evtemex.aipai.activity.my.MineSettingsActivity;
import com.evtemex.aipai.util.APO;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.view.pickerview.lib.WheelView;

/** The member jobs J1-J6: log in, silent log in, WeChat log in, register, reset the password, log out. */
public class MemberTest extends AppHarness {

	@After
	public void noWeChatAccount() {
		System.clearProperty("aipai.wx.openid");
	}

	@Test
	public void registerFromMyTabWithAvatarThenLogIn() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		click(main.get(), R.id.tab_my);
		// Idling after the tab click lets posted work run, so that go_login_btn exists before it
		// is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		click(main.get(), R.id.go_login_btn);
		LoginActivity login = next(main.get(), LoginActivity.class);
		click(login, R.id.login_regist_button);
		RegisterActivity reg = next(login, RegisterActivity.class);
		type(reg, R.id.register_mobileNumber, "13900000001");
		click(reg, R.id.register_sendMes);
		// getsmscode fills once the code request has answered, and the countdown runs from then.
		await(() -> !reg.getsmscode.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Countdown trace: after 1 s the button reads 59秒后重发. After 60 more seconds it reads
		// 0秒后重发, and one more second brings back 发送验证码. That is one step per second down from 60.
		assertEquals("59秒后重发", text(reg, R.id.register_sendMes));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("0秒后重发", text(reg, R.id.register_sendMes));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("发送验证码", text(reg, R.id.register_sendMes));
		RegisterDetailActivity detail = fillRegister(reg, "13900000001");

		// avatar: the chooser's 本地相册, the gallery hands back a picture, the crop writes its output
		click(detail, R.id.register_detail_addImage);
		popupItem(R.id.pop_item1, "本地相册");
		// The chooser's 本地相册 item must have started a GET_CONTENT request for a result.
		IntentForResult gallery = forResult(detail);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		File picked = jpeg(new File(detail.getCacheDir(), "picked.jpg"));
		// The gallery answers with the picked file as its data Uri, and the crop that follows must
		// ask for this same Uri.
		shadowOf(detail).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		File cropped = crop(detail, Uri.fromFile(picked));
		ImageView avatar = (ImageView) detail.findViewById(R.id.register_detail_addImage);
		// The shown bitmap is 80 dp wide in pixels, not the 16 pixels the JPEG has.
		assertEquals(APO.DP2PX(detail, 80), ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

		click(detail, R.id.register_detail_rl_sex);
		popupItem(R.id.pop_item2, "男");
		assertEquals("男", text(detail, R.id.register_detail_tv_sex));
		click(detail, R.id.register_detail_date);
		((WheelView) detail.findViewById(R.id.year)).setCurrentItem(1995 - 1900);
		((WheelView) detail.findViewById(R.id.month)).setCurrentItem(4);
		((WheelView) detail.findViewById(R.id.day)).setCurrentItem(4);
		// The wheels count the year from 1900 and the month and day from zero. Indices 95, 4 and 4
		// therefore give 1995-05-05.
		click(detail, R.id.btnSubmit);
		assertEquals("1995-05-05", text(detail, R.id.register_detail_data_Text));
		type(detail, R.id.register_detail_nickName, "Ann");
		click(detail, R.id.register_detail_button);

		LoginActivity again = next(detail, LoginActivity.class);
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
		// Saving the details starts a fresh login screen and finishes both registration screens.
		assertTrue(reg.isFinishing() && detail.isFinishing());
		Map<String, Object> ann = server.member("13900000001");
		assertEquals("Ann", ann.get("SM_NAME"));
		// 男 is stored as gender "1".
		assertEquals("1", ann.get("SM_GENDER"));
		// The expected age is the whole years from 1995-05-05 to the day the test runs, so it
		// follows the calendar.
		assertEquals("" + Period.between(LocalDate.of(1995, 5, 5), LocalDate.now()).getYears(), ann.get("SM_AGE"));
		// The uploaded avatar is served under images/headimage as the member's SM_ID followed by
		// 1.jpg. It must match the crop output byte for byte.
		try (InputStream in = new URL(server.url() + "/images/headimage/" + ann.get("SM_ID") + "1.jpg").openStream()) {
			assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
		}

		signIn(again, "13900000001", "secret9");
		await(again::isFinishing);
		assertEquals("Ann", ConfigurationVariable.getLoginModel().getSM_NAME());
		// Pausing and resuming the kept main screen brings the new login into the My tab, where a
		// new member's count reads 0个.
		main.pause().resume();
		await(() -> text(main.get(), R.id.mine_ac_number).equals("0个"));
		assertEquals("Ann", text(main.get(), R.id.mine_Nickname));
		main.destroy();
	}

	@Test
	public void logInFromMyTab() throws Exception {
		member("13900000002", "Bob");
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.tab_my);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.go_login_btn);
		LoginActivity login = next(main, LoginActivity.class);
		signIn(login, "13900000002", "secret1");

		MainActivity back = next(login, MainActivity.class);
		// Login from the My tab starts a fresh main screen and finishes both the login screen and
		// the old main screen.
		assertTrue(login.isFinishing() && main.isFinishing());
		click(back, R.id.tab_my);
		await(() -> back.findViewById(R.id.mine_Nickname) != null);
		assertEquals("Bob", text(back, R.id.mine_Nickname));
		// The phone and password are stored in the Login preferences under the keys tel and pass.
		assertEquals("13900000002", prefs(login, "tel"));
		assertEquals("secret1", prefs(login, "pass"));
	}

	@Test
	public void logInSilentlyAtStart() throws Exception {
		member("13900000003", "Cid");
		// With a stored phone and password, the guide screen logs in by itself before it starts
		// the main screen.
		storeTelAndPass("13900000003", "secret1");
		GuidePageAcitivty guide = start(GuidePageAcitivty.class, new Intent());
		await(() -> ConfigurationVariable.getLoginModel() != null);
		assertEquals("Cid", ConfigurationVariable.getLoginModel().getSM_NAME());
		next(guide, MainActivity.class);
	}

	@Test
	public void logInWithKnownWeChatAccount() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("exit", "exit"));
		click(login, R.id.weixin_login);
		// With no openid property set, the WeChat button only shows a toast asking to install
		// WeChat.
		assertEquals("请安装微信app", ShadowToast.getTextOfLatestToast());

		// Registers Dee straight on the server with WXID wx-dee, asking for an SMS code before
		// saving the member.
		post("reg/getsmscode.ashx", "tel", "13900000004");
		post("reg/savemember.ashx", "SM_NAME", "Dee", "SM_MOBILE", "13900000004", "SM_PASSWORD", "secret1",
				"SM_GENDER", "0", "SM_BIRTHDAY", "1990-01-01", "SM_CONSTELLATORY", "摩羯座", "WXID", "wx-dee");
		// With the openid set to wx-dee, the same button finds Dee and goes straight to the main
		// screen.
		System.setProperty("aipai.wx.openid", "wx-dee");
		click(login, R.id.weixin_login);
		next(login, MainActivity.class);
		assertEquals("Dee", ConfigurationVariable.getLoginModel().getSM_NAME());
		assertEquals("wx-dee", ConfigurationVariable.getWeiXinLoginModel().getOpenid());
	}

	@Test
	public void unknownWeChatAccountRegistersThenLogsIn() throws Exception {
		// An openid the server does not know leads to the registration screen, with a toast asking
		// for details.
		System.setProperty("aipai.wx.openid", "wx-eve");
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.weixin_login);
		RegisterActivity reg = next(login, RegisterActivity.class);
		assertEquals("您尚未填写详细信息,请填写", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_mobileNumber, "13900000005");
		click(reg, R.id.register_sendMes);
		await(() -> !reg.getsmscode.isEmpty());
		RegisterDetailActivity detail = fillRegister(reg, "13900000005");
		// avatar from the camera (the device has a memory card): it writes the picture where the app asked
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(detail, R.id.register_detail_addImage);
		popupItem(R.id.pop_item2, "拍照");
		// With storage mounted, the 拍照 item starts an IMAGE_CAPTURE request that names its output
		// file in EXTRA_OUTPUT. The test writes the picture there, as a camera would.
		IntentForResult camera = forResult(detail);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(new File(photo.getPath()));
		// The camera result carries no data, so the app has to use the Uri it chose. The crop then
		// asks for that Uri.
		shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(detail, photo);
		click(detail, R.id.register_detail_button);
		// Saving without a nickname is refused with a toast, and no login screen is started yet.
		assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.register_detail_nickName, "Eve");
		click(detail, R.id.register_detail_button);
		LoginActivity again = next(detail, LoginActivity.class);

		// The WeChat button now finds Eve and logs her in.
		click(again, R.id.weixin_login);
		await(again::isFinishing);
		assertEquals("Eve", ConfigurationVariable.getLoginModel().getSM_NAME());
		// The server records SM_HIMGSQ as "1" for her after the camera avatar.
		assertEquals("1", server.member("13900000005").get("SM_HIMGSQ"));
	}

	@Test
	public void registerRefusals() throws Exception {
		member("13900000009", "Ivy");
		RegisterActivity reg = start(RegisterActivity.class, new Intent());
		type(reg, R.id.register_mobileNumber, "13900000009");
		click(reg, R.id.register_sendMes);
		// Asking for a code for a phone already registered is refused with 该手机号已注册.
		await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		type(reg, R.id.register_mobileNumber, "13900000010");
		click(reg, R.id.register_sendMes);
		await(() -> !reg.getsmscode.isEmpty());
		// Refusals are checked in order: a wrong code, then a 5-character password against a
		// minimum of 6, then a phone changed after its code was sent.
		type(reg, R.id.register_verification_code, "abc");
		click(reg, R.id.register_next);
		assertEquals("验证码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_verification_code, reg.getsmscode);
		type(reg, R.id.register_password, "12345");
		click(reg, R.id.register_next);
		assertEquals("密码不能小于6位数！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_password, "123456");
		// The code was requested for 13900000010, so switching to 13900000011 is refused even
		// though the code and password are valid.
		type(reg, R.id.register_mobileNumber, "13900000011");
		click(reg, R.id.register_next);
		assertEquals("请输入注册的手机号码！", ShadowToast.getTextOfLatestToast());
		// None of the refusals started a screen.
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void resetPasswordThenLogIn() throws Exception {
		member("13900000006", "Fay");
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.login_RetrievePassword);
		RetrievePasswordActivity retrieve = next(login, RetrievePasswordActivity.class);
		type(retrieve, R.id.retrievepassword_mobileNumber, "13900000006");
		click(retrieve, R.id.retrievepassword_sendMes);
		await(() -> !retrieve.getsmscode.isEmpty());
		type(retrieve, R.id.retrievepassword_verification_code, retrieve.getsmscode);
		click(retrieve, R.id.retrievepassword_next);
		ResetPasswordActivity reset = next(retrieve, ResetPasswordActivity.class);
		type(reset, R.id.resetpassword_inputNewPassword, "newpass1");
		// Passwords that differ are refused before anything is sent.
		type(reset, R.id.resetpassword_againinputPassword, "newpass2");
		click(reset, R.id.resetpassword_next);
		assertEquals("两个密码不一致！", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.resetpassword_againinputPassword, "newpass1");
		click(reset, R.id.resetpassword_next);
		// Saving the new password finishes both the reset and retrieve screens, which returns to
		// the first login screen.
		await(reset::isFinishing);
		assertTrue(retrieve.isFinishing());

		signIn(login, "13900000006", "secret1");
		// The old password secret1 no longer logs in, and the server answers 密码错误.
		await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		signIn(login, "13900000006", "newpass1");
		await(login::isFinishing);
		assertEquals("Fay", ConfigurationVariable.getLoginModel().getSM_NAME());
	}

	@Test
	public void logOut() throws Exception {
		JSONObject gus = member("13900000007", "Gus");
		logIn(gus);
		storeTelAndPass("13900000007", "secret1");
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.tab_my);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.mine_settings);
		MineSettingsActivity settings = next(main, MineSettingsActivity.class);
		click(settings, R.id.mine_settings_exit);
		// The logout confirmation is a custom dialog, so its message and positive button are found
		// by id.
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals("是否退出登录！", message.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

		LoginActivity login = next(settings, LoginActivity.class);
		assertTrue(settings.isFinishing() && main.isFinishing());
		assertNull(ConfigurationVariable.getLoginModel().getSM_ID());
		// The login screen keeps the phone and clears the password.
		assertEquals("13900000007", text(login, R.id.login_mobileNumber));
		assertEquals("", text(login, R.id.login_password));
	}

	@Test
	public void loginChecksSendNothing() throws Exception {
		member("13900000008", "Hal");
		LoginActivity login = start(LoginActivity.class, new Intent());
		// Each input check fails with a toast: an empty password, an empty phone, then a 7-digit
		// phone.
		signIn(login, "13900000008", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		signIn(login, "", "secret1");
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		signIn(login, "1390000", "secret1");
		assertEquals("不是有效的手机号码！", ShadowToast.getTextOfLatestToast());
		// No dialog appeared, which shows that none of the three attempts went on to a request.
		assertNull(ShadowDialog.getLatestDialog());
		// Idling runs any posted work, so a late login would have finished the screen or set the
		// model before the last two asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(login.isFinishing());
		assertNull(ConfigurationVariable.getLoginModel());
	}

	/** Types the SMS code that came and a password, then opens the detail screen. */
	private RegisterDetailActivity fillRegister(RegisterActivity reg, String phone) {
		type(reg, R.id.register_verification_code, reg.getsmscode);
		type(reg, R.id.register_password, "secret9");
		click(reg, R.id.register_next);
		RegisterDetailActivity detail = next(reg, RegisterDetailActivity.class);
		// The phone typed on the first screen is passed on as the mobileNumber extra.
		assertEquals(phone, detail.getIntent().getStringExtra("mobileNumber"));
		return detail;
	}

	/** Checks the system crop asked of the app for the picture, writes its output and hands it back. */
	private static File crop(RegisterDetailActivity detail, Uri picture) throws Exception {
		// The crop request is taken only after the picture's own result has been delivered,
		// because the crop is started in response to it.
		IntentForResult crop = forResult(detail);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picture, crop.intent.getData());
		// The app chooses the crop output file, and the test writes a JPEG there as a crop screen
		// would.
		File cropped = jpeg(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, null);
		return cropped;
	}

	/** The system screen the activity last started for a result (taken off both lists of started screens). */
	private static IntentForResult forResult(Activity activity) {
		// This entry is also taken off the plain started list, so a later next() does not find
		// this system screen first.
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the screen the activity starts, checks its class and opens it. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Unlike PartyHarness.next, this waits until an intent is queued instead of idling the
		// looper once.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Clicks an item of the bottom chooser popup after checking its label. */
	private static void popupItem(int id, String label) {
		// The latest popup window is the chooser opened by the click just before.
		TextView item = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
		assertEquals(label, item.getText().toString());
		item.performClick();
	}

	private static File jpeg(File file) throws Exception {
		// The app may only name the file, so the parent folders are created before ImageIO writes
		// a 16 by 16 RGB JPEG.
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** Types the phone and password on the login screen and taps 登录. */
	private static void signIn(LoginActivity login, String phone, String password) {
		type(login, R.id.login_mobileNumber, phone);
		type(login, R.id.login_password, password);
		click(login, R.id.login_login_button);
	}

	private static String prefs(Activity activity, String key) {
		// Reads the Login preferences through the app's own helper, so the test sees what the app
		// stored.
		return SharedPreferencesSava.getInstance().getStringValue(activity, "Login", key);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
