/*
 * Drives the account screens of the My tab against the server and checks that the balance agrees
 * in three places: the server's member record, the stored login and the account screen. Each test
 * starts from account(), which creates and logs in one member, may top them up, and walks
 * MainActivity to MineAccountActivity. pay() and withdraw() then click through the top-up and
 * withdrawal screens, with next() building each screen from the intent its predecessor started.
 * The WeChat Pay result is fed in by handing a PayResp to WXPayEntryActivity.
 */
package com.evtemex.aipai.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.evtemex.aipai.AppHarness;
import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.MainActivity;
import com.evtemex.aipai.activity.my.MineAccountActivity;
import com.evtemex.aipai.activity.my.MineAccountDetailActivity;
import com.evtemex.aipai.activity.my.MineAccountPayActivity;
import com.evtemex.aipai.activity.my.MineAccountTopupActivity;
import com.evtemex.aipai.activity.my.MineAccountWithdrawalActivity;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

/** Balance, top up through WeChat Pay, withdrawal and statement, from the My tab on. */
public class MoneyTest extends AppHarness {

	/** Logs the member in with yuan x 10 派币 and opens My → 我的账户. */
	private MineAccountActivity account(int yuan) throws Exception {
		JSONObject me = member("13800000001", "小钱");
		// With yuan at 0 no top-up is sent, so the balance checked below must read "0".
		if (yuan > 0) {
			topUp(me, yuan);
		}
		logIn(post("reg/login.ashx", "tel", "13800000001", "pass", "secret1").getJSONObject("value"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_my).performClick();
		// The account row may not be in the view tree right after the tab click, and clicking it
		// before it appears would throw a NullPointerException.
		await(() -> main.findViewById(R.id.mine_count_layout) != null);
		main.findViewById(R.id.mine_count_layout).performClick();
		MineAccountActivity account = next(main, MineAccountActivity.class);
		// The product is computed before the string join, so account(30) expects "300".
		assertEquals(yuan * 10 + "", balance(account));
		return account;
	}

	/** Builds the screen the activity started last, checking it is of the class expected. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it answers, so a second call yields the screen
		// started after it; if nothing was started, the intent is null and the next line fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Building from the intent gives the new screen the extras its caller set.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String balance(MineAccountActivity account) {
		return ((TextView) account.findViewById(R.id.mine_account_moenyb)).getText().toString();
	}

	/** The server, the stored login and the account screen all hold this balance. */
	private void assertBalance(MineAccountActivity account, String pb) {
		assertEquals(pb, server.member("13800000001").get("SM_MOENYB"));
		assertEquals(pb, ConfigurationVariable.getLoginModel().getSM_MOENYB());
		assertEquals(pb, balance(account));
	}

	/** 提现 → types the amount → 提现 button: answers the withdrawal screen. */
	private static MineAccountWithdrawalActivity withdraw(MineAccountActivity account, String pb) {
		account.findViewById(R.id.mine_account_withdrawal).performClick();
		MineAccountWithdrawalActivity withdraw = next(account, MineAccountWithdrawalActivity.class);
		((EditText) withdraw.findViewById(R.id.mine_withdraywal_moenyb)).setText(pb);
		withdraw.findViewById(R.id.mine_withdrawal_btn).performClick();
		return withdraw;
	}

	/** 充值 → the first preset (10 元) → 确认支付: answers the pay screen, WeChat's entry screen started. */
	private static MineAccountPayActivity pay(MineAccountActivity account) {
		account.findViewById(R.id.mine_account_topup).performClick();
		MineAccountTopupActivity topup = next(account, MineAccountTopupActivity.class);
		topup.findViewById(R.id.mine_account_topup_img1).performClick();
		MineAccountPayActivity pay = next(topup, MineAccountPayActivity.class);
		pay.findViewById(R.id.mine_account_method_money_btn).performClick();
		return pay;
	}

	@Test
	public void unpaidTopUpCreditsNothing() throws Exception {
		MineAccountActivity account = account(0);
		MineAccountPayActivity pay = pay(account);
		// No PayResp is delivered here, so the entry screen built from the started intent is
		// expected to cancel on its own.
		WXPayEntryActivity wx = next(pay, WXPayEntryActivity.class);
		assertEquals("支付取消！", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing());
		// Runs whatever the cancel posted to the main thread before the balance is read, so a late
		// credit would still be caught.
		shadowOf(Looper.getMainLooper()).idle();
		assertBalance(account, "0");
	}

	@Test
	public void paidTopUpCreditsTheBalance() throws Exception {
		MineAccountActivity account = account(0);
		MineAccountPayActivity pay = pay(account);
		// This call also consumes the started intent, so the entry screen below is built without
		// it, the way WeChat would launch it.
		assertEquals(WXPayEntryActivity.class.getName(),
				shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		// WeChat opens its entry screen and reports the 10 元 as paid.
		WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		PayResp paid = new PayResp();
		// An errCode of 0 reports success in the WeChat SDK, so the 10 元 preset is credited as 100
		// 派币.
		paid.errCode = 0;
		wx.onResp(paid);
		await(wx::isFinishing);
		assertEquals("支付成功,当前余额为：100!", ShadowToast.getTextOfLatestToast());
		assertBalance(account, "100");
		// The pay screen must close once the payment lands, not only the entry screen.
		assertTrue(pay.isFinishing());
	}

	@Test
	public void withdrawing200Of300Leaves100() throws Exception {
		// 30 元 gives 300 派币, and withdrawing 200 of them leaves 100.
		MineAccountActivity account = account(30);
		MineAccountWithdrawalActivity withdraw = withdraw(account, "200");
		await(withdraw::isFinishing);
		assertEquals("提现申请发起成功，当前余额：100派币!", ShadowToast.getTextOfLatestToast());
		assertBalance(account, "100");
	}

	@Test
	public void statementListsEveryMoveWithItsSign() throws Exception {
		MineAccountActivity account = account(30);
		// The withdrawal is sent straight to the server with the stored login's key and id, so the
		// statement holds both a debit and the top-up from account(30).
		post("my/getcash.ashx", "key", ConfigurationVariable.getLoginModel().getSM_KEY(),
				"mid", ConfigurationVariable.getLoginModel().getSM_ID(), "pb", "100");
		account.findViewById(R.id.mine_account_other).performClick();
		MineAccountDetailActivity detail = next(account, MineAccountDetailActivity.class);
		// The list loads asynchronously; waiting for "-100" makes sure the rows are bound before
		// the dump is read.
		await(() -> texts(detail.getWindow().getDecorView()).contains("-100"));
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("提现申请\n") && shown.contains("-100\n"));
		assertTrue(shown, shown.contains("充值30元\n") && shown.contains("+300\n"));
	}

	@Test
	public void withdrawalNotInHundredsIsRefusedUnsent() throws Exception {
		MineAccountActivity account = account(30);
		MineAccountWithdrawalActivity withdraw = withdraw(account, "150");
		assertEquals("派币必需以100的倍数提取！", ShadowToast.getTextOfLatestToast());
		// 150 is not a multiple of 100, so the screen must refuse it before sending. The pause and
		// looper idle give any request that was sent time to land, so an unchanged 300 shows that
		// none was.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertBalance(account, "300");
		assertTrue(!withdraw.isFinishing());
	}
}
