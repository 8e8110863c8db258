package com.evtemex.aipai.util.release;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evtemex.aipai.activity.login.LoginActivity;
import com.evtemex.aipai.activity.my.MineAccountTopupActivity;

/**
 * The prompts of the party and publish screens: "please log in" (opens the login screen) and
 * "balance too low" (opens the top-up screen). One prompt is shown at a time.
 */
public class ReleasDialogUtil {

	private final Activity activity;
	private AlertDialog dialog;

	public ReleasDialogUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Asks the user to log in. With closeOnCancel the screen closes when the user declines, for
	 * screens that cannot be used without a login.
	 */
	public void showLogDia(boolean closeOnCancel) {
		show("您还没有登录，请先登录", "去登录", LoginActivity.class, closeOnCancel);
	}

	/** Tells the user the 派币 balance is too low and offers to top up. */
	public void showMoneyDia() {
		show("您的派币余额不足，请先充值", "去充值", MineAccountTopupActivity.class, false);
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void show(String message, String action, final Class<?> target, final boolean closeOnCancel) {
		dismiss();
		dialog = new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
				.setCancelable(!closeOnCancel)
				.setPositiveButton(action, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						activity.startActivity(new Intent(activity, target));
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (closeOnCancel) {
							activity.finish();
						}
					}
				}).create();
		dialog.show();
	}
}
