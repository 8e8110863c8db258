/*
 * First registration step. The user enters a phone number, requests an SMS code, then enters the
 * code and a password. Passing every check opens RegisterDetailActivity with the number and
 * password as extras. Sending is a GET to the code endpoint. On code "1", the returned "value" is
 * kept as the expected code, the number it was sent to is recorded, and a once-per-second
 * countdown starts on the send button. The Next button compares the entered code with the kept one
 * locally and requires the number to be unchanged.
 */
package com.evtemex.aipai.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.login.LoginHttp;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.util.basic.StrUtil;
import com.evtemex.aipai.util.http.HttpParams;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText register_mobileNumber, register_verification_code,
			register_password;
	// 获取到的验证码、获取验证码时的手机号码
	public String getsmscode = "", phoneNumber = "";
	private Button register_backImage, register_sendMes, register_next;
	/**
	 * Countdown counter: it starts at 60, is decremented each second, and is reset to 60 once it
	 * drops below zero.
	 */
	private int resendVCCount = 60;
	/**
	 * 上下文实例
	 */
	public static RegisterActivity instance = null;

	
	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initView() {
		// The static field is set here, so it refers to the most recently created instance.
		instance = this;
		register_backImage = (Button) findViewById(R.id.register_backImage);
		register_sendMes = (Button) findViewById(R.id.register_sendMes);
		register_next = (Button) findViewById(R.id.register_next);
		register_mobileNumber = (EditText) findViewById(R.id.register_mobileNumber);
		register_verification_code = (EditText) findViewById(R.id.register_verification_code);
		register_password = (EditText) findViewById(R.id.register_password);
	}

	@Override
	public void initData() {
		
		register_backImage.setOnClickListener(this);
		register_sendMes.setOnClickListener(this);
		register_next.setOnClickListener(this);
	}

	@Override
	public void releaseMemory() {

	}

	@Override
	public void onClick(View v) {
		// Read once per click and shared by both the send and next branches.
		String mobileNumber = register_mobileNumber.getText().toString().trim();
		String code = register_verification_code.getText().toString().trim();

		switch (v.getId()) {
		case R.id.register_backImage:
			finish();
			break;

		case R.id.register_sendMes:
			// 从服务器获取验证码 判断手机号码输入合法性
			register_sendMes.setBackgroundResource(R.drawable.mesbutton_sel);
			if (mobileNumber.length() == 0) {
				register_sendMes.setBackgroundResource(R.drawable.mesbutton);
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else if (!Utils.isMobile(mobileNumber)) {
				register_sendMes.setBackgroundResource(R.drawable.mesbutton);
				Toast.makeText(this, "不是有效的手机号码！", Toast.LENGTH_SHORT).show();
			} else {
				Network();
			}

			break;
		case R.id.register_next:
			// 判断手机号码，验证码以及密码的合法性
			if (!Utils.isMobile(mobileNumber)) {
				Toast.makeText(this, "不是有效的手机号码！", Toast.LENGTH_SHORT).show();
			} else if (mobileNumber.length() == 0) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else if (code.length() == 0) {
				Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
			} else if (!code.equals(getsmscode)) {
				Toast.makeText(this, "验证码错误，请重新输入！", Toast.LENGTH_SHORT).show();
			} else if (StrUtil.IsEmptyOrNullString(register_password.getText()
					.toString())) {
				Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
			} else if (register_password.getText().toString().length() < 6) {
				Toast.makeText(this, "密码不能小于6位数！", Toast.LENGTH_SHORT).show();
			} else if (!phoneNumber.equals(mobileNumber)) {
				Toast.makeText(this, "请输入注册的手机号码！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, RegisterDetailActivity.class);
				intent.putExtra("mobileNumber", mobileNumber);
				intent.putExtra("password", register_password.getText()
						.toString());
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 网络请求
	 */
	private void Network() {
		Map<String, String> mapTokenAndTime = HttpParams.getTokenAndTime();
		String token = mapTokenAndTime.get("token");
		String timespan = mapTokenAndTime.get("timespan");
		OkHttpUtils.get().url(LoginHttp.getCode())
				.addParams("system", "android").addParams("token", token)
				.addParams("timespan", timespan)
				.addParams("tel", register_mobileNumber.getText().toString().trim())
				.build().execute(new MyCallback() {
					@Override
					public void onSuccess(JSONObject valueObjct, String code) {
						try {
							// "value" holds the SMS code when the code is "1" and a message to
							// display otherwise.
							String value = valueObjct.getString("value");
							if (code.equals("1")) {
								getsmscode = value;
								phoneNumber = register_mobileNumber.getText().toString().trim();
								resendVerifyCode60SecCount();
							} else {
								register_sendMes
										.setBackgroundResource(R.drawable.mesbutton);
								Toast.makeText(RegisterActivity.this, value,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							register_sendMes
									.setBackgroundResource(R.drawable.mesbutton);
							onFailure(e, "客户端错误", "0");
						}
					}

					@Override
					public void onFailure(Exception e, String error,
							String code) {
						Toast.makeText(RegisterActivity.this, error,
								Toast.LENGTH_SHORT).show();

					}
				});

	}

	// 验证码发送计时
	private void resendVerifyCode60SecCount() {
		// Each tick schedules the next after 1000 ms. Ticks 1 to 60 show "59秒后重发" down to "0秒后重发".
		// Tick 61 takes the counter to -1, restores the button and resets the counter, so the lock
		// lasts about 61 seconds.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				resendVCCount--;
				if (resendVCCount < 0) {
					register_sendMes.setClickable(true);
					register_sendMes.setEnabled(true);
					register_sendMes.setText("发送验证码");
					register_sendMes.setTextColor(getResources().getColor(
							R.color.white));
					register_sendMes
							.setBackgroundResource(R.drawable.mesbutton);
					resendVCCount = 60;
				} else {
					// Clickable is turned off on every tick and turned back on, along with
					// enabled, only at the end.
					register_sendMes.setClickable(false);
					register_sendMes.setText(resendVCCount + "秒后重发");
					register_sendMes
							.setBackgroundResource(R.drawable.mesbutton_sel);
					resendVerifyCode60SecCount();
				}
			}
		}, 1000);
	}
}
