/*
 * Drives the settings screens reached from the my tab. Each test opens a screen through
 * settings(), fills its fields and clicks through submit(), then reads the toast that the click
 * raised. The password test also checks the change on the server and through a fresh start screen,
 * so it depends on the stored login being updated as well.
 */
package com.evtemex.aipai.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.login.GuidePageAcitivty;
import com.evtemex.aipai.activity.my.MineChangeThePasswordActivity;
import com.evtemex.aipai.activity.my.MineSettingsAboutusActivity;
import com.evtemex.aipai.activity.my.MineSettingsActivity;
import com.evtemex.aipai.activity.my.MineSettingsFeedbackActivity;

public class SettingsTest extends MyTabCase {

	private MineSettingsActivity settings() {
		return open(myTab(), R.id.mine_settings, MineSettingsActivity.class);
	}

	/** Types the texts into the fields, clicks the button and answers the toast shown at once. */
	private static String submit(Activity screen, int button, int[] fields, String... texts) {
		// The reset makes a click that raises no toast return null rather than the text of an
		// earlier click or test.
		ShadowToast.reset();
		// Each field takes the text at the same index, so texts must be at least as long as fields
		// or the loop throws.
		for (int i = 0; i < fields.length; i++) {
			((EditText) screen.findViewById(fields[i])).setText(texts[i]);
		}
		screen.findViewById(button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void changingThePasswordPassesItsThreeChecks() throws Exception {
		MineChangeThePasswordActivity change = open(settings(), R.id.mine_settings_Changethepassword, MineChangeThePasswordActivity.class);
		int save = R.id.mine_changethepassword_save;
		int[] fields = { R.id.mine_oldpassword, R.id.mine_newpassword, R.id.mine_Confirmpassword };
		// Three refusals come in order: an empty new password, then "new12", which has 5
		// characters against the 6 minimum, then a confirmation that differs. The old password is
		// the same in every attempt.
		assertEquals("密码不能为空！", submit(change, save, fields, "secret1", "", "newpass1"));
		assertEquals("密码不能小于6位数！", submit(change, save, fields, "secret1", "new12", "new12"));
		assertEquals("确认密码与密码不一致！", submit(change, save, fields, "secret1", "newpass1", "newpass2"));
		// None of the refusals closes the screen, so the same screen takes the valid attempt.
		assertFalse(change.isFinishing());
		submit(change, save, fields, "secret1", "newpass1", "newpass1");
		// The save answers after a server call, so the test waits for the screen to finish before
		// it reads the toast.
		await(change::isFinishing);
		assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
		// A direct server login with the new password checks that the server now holds it.
		assertEquals("3", post("reg/login.ashx", "tel", "13800000001", "pass", "newpass1").getString("code"));
		ShadowToast.reset();
		// A fresh guide page repeats the saved login. With toasts reset, a null toast after
		// settling shows that the stored password followed the change.
		Robolectric.buildActivity(GuidePageAcitivty.class).setup();
		settle();
		assertNull("the silent login at start passes", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsCheckedThenSent() throws Exception {
		MineSettingsFeedbackActivity feedback = open(settings(), R.id.mine_settings_feedback, MineSettingsFeedbackActivity.class);
		int[] field = { R.id.mine_settings_feedback_content };
		// Two spaces are refused like an empty field, so the content is trimmed before the check.
		assertEquals("请填写意见内容！", submit(feedback, R.id.mine_feedback_save, field, "  "));
		submit(feedback, R.id.mine_feedback_save, field, "地图加载有点慢");
		await(feedback::isFinishing);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void termsAndClearingTheCache() {
		MineSettingsActivity settings = settings();
		MineSettingsAboutusActivity terms = open(settings, R.id.mine_settings_Aboutus, MineSettingsAboutusActivity.class);
		shows(List.of(terms.getWindow().getDecorView()), "服务条款 欢迎您来到爬梯");
		// The settings screen under the terms screen still takes the click, and its toast is read
		// at once with no await.
		settings.findViewById(R.id.mine_settings_Clearthecache).performClick();
		assertEquals("暂未开通，敬请期待！", ShadowToast.getTextOfLatestToast());
	}
}
