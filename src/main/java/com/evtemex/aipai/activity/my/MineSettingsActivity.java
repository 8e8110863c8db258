/*
 * Settings menu that sends taps on its rows to the change-password, feedback and terms screens,
 * and handles logout. A single onClick serves every registered view and dispatches on the view id.
 * initView must run before initData, because initData attaches this listener to the views found
 * there. Logout asks for confirmation. It then blanks the saved password, swaps the shared login
 * model for an empty one, closes all tracked activities, and opens the login screen with an exit
 * marker before exiting.
 */
package com.evtemex.aipai.activity.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.login.LoginActivity;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.util.app.LynActivityManager;
import com.evtemex.aipai.widget.CustomDialog;

public class MineSettingsActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout mine_settings_Changethepassword,
			mine_settings_feedback, mine_settings_Aboutus,
			mine_settings_Clearthecache;
	private Button mine_settings_exit, backImage;
	private TextView com_title;
	/**
	 * Obtained in initView and used only on logout, to blank the stored password.
	 */
	private SharedPreferencesSava sp;

	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_settings);
	}

	@Override
	public void initView() {
		sp = SharedPreferencesSava.getInstance();
		mine_settings_exit = (Button) findViewById(R.id.mine_settings_exit);
		mine_settings_Changethepassword = (RelativeLayout) findViewById(R.id.mine_settings_Changethepassword);
		mine_settings_feedback = (RelativeLayout) findViewById(R.id.mine_settings_feedback);
		mine_settings_Aboutus = (RelativeLayout) findViewById(R.id.mine_settings_Aboutus);
		mine_settings_Clearthecache = (RelativeLayout) findViewById(R.id.mine_settings_Clearthecache);
		com_title = (TextView) findViewById(R.id.com_title);
		backImage = (Button) findViewById(R.id.backImage);

	}

	@Override
	public void initData() {
		com_title.setText("设置");
		backImage.setOnClickListener(this);
		mine_settings_exit.setOnClickListener(this);
		mine_settings_Changethepassword.setOnClickListener(this);
		mine_settings_feedback.setOnClickListener(this);
		mine_settings_Aboutus.setOnClickListener(this);
		// The clear-cache row has no case in onClick, so a tap on it falls to the default branch
		// and shows the not-yet-available toast.
		mine_settings_Clearthecache.setOnClickListener(this);
	}

	@Override
	public void releaseMemory() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_settings_Changethepassword:// 修改密码
			openActivity(MineChangeThePasswordActivity.class);
			break;
		case R.id.mine_settings_feedback:// 意见反馈
			openActivity(MineSettingsFeedbackActivity.class);
			break;
		case R.id.mine_settings_Aboutus:// 服务条款
			openActivity(MineSettingsAboutusActivity.class);
			break;
		case R.id.mine_settings_exit:// 退出登录
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage("是否退出登录！");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Dismissed before the activity stack is torn down, so the dialog is
							// not left attached to a finishing activity.
							dialog.dismiss();
							// Overwrites the pass value in the Login preferences with an empty
							// string instead of removing the stored preferences entirely.
							sp.savaStringValue(MineSettingsActivity.this,
									"Login", "pass", "");
							LoginModel loginModel = new LoginModel();
							// A fresh LoginModel replaces the global one, so later readers of
							// ConfigurationVariable no longer see the signed-in user's data.
							ConfigurationVariable.setLoginModel(loginModel);
							LynActivityManager.getScreenManager()
									.removeAllActivity();
							Intent intent = new Intent(
									MineSettingsActivity.this,
									LoginActivity.class);
							// The exit extra marks this launch as coming from logout, so the login
							// screen can tell it apart from a normal start.
							intent.putExtra("exit", "exit");
							startActivity(intent);
							AppExit(MineSettingsActivity.this, false);
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case R.id.backImage:
			finish();
			break;
		default:
			// Reached only by the clear-cache row, the one view with a listener registered in
			// initData but no case of its own.
			Toast.makeText(this, "暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
