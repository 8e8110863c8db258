/*
 * Login screen offering phone/password login, WeChat authorization login, and links to
 * registration and password retrieval. Credentials saved under the "Login" preferences prefill the
 * fields, and editing the phone number clears the password both on screen and in storage. Password
 * login posts tel and pass with a token and timespan. Code "3" stores a LoginModel in
 * ConfigurationVariable, saves the credentials, posts LoginEventBus(0, true) and finishes. WeChat
 * login runs Umeng OAuth, keeps the returned data as a WeiXinLoginModel and posts the openid. Code
 * "1" logs in the same way, and code "2" marks the model as a WeChat login and opens
 * RegisterActivity. When the launching intent carries the extra "exit" equal to "exit", a
 * successful login first clears all activities through LynActivityManager and opens MainActivity.
 */
package com.evtemex.aipai.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.MainActivity;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.login.LoginHttp;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.model.WeiXinLoginModel;
import com.evtemex.aipai.model.eventbus.LoginEventBus;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.util.ToastUtils;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.util.app.LynActivityManager;
import com.evtemex.aipai.util.basic.StrUtil;
import com.evtemex.aipai.util.http.HttpParams;
import com.evtemex.aipai.widget.MyProgressDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import de.greenrobot.event.EventBus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private ImageView weixin_login;
	private Button login_RetrievePassword;
	private Button login_login_button;
	private Button login_regist_button;
	private EditText login_mobileNumber, login_password;
	private MyProgressDialog myProgressDialog;
	/**
	 * Obtained only when the WeChat button is tapped, then reused by WeiXinLogin and
	 * onActivityResult.
	 */
	private UMShareAPI mShareAPI;
	private SharedPreferencesSava sp;

	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initView() {
		myProgressDialog = MyProgressDialog.createDialog(this);
		login_login_button = (Button) findViewById(R.id.login_login_button);
		login_regist_button = (Button) findViewById(R.id.login_regist_button);
		login_mobileNumber = (EditText) findViewById(R.id.login_mobileNumber);
		login_password = (EditText) findViewById(R.id.login_password);
		weixin_login = (ImageView) findViewById(R.id.weixin_login);
		weixin_login.setOnClickListener(this);
		// Assigned in initView so it is ready before initData reads the saved credentials.
		sp = SharedPreferencesSava.getInstance();
		login_RetrievePassword = (Button) findViewById(R.id.login_RetrievePassword);
	}

	@Override
	public void initData() {

		login_RetrievePassword.setOnClickListener(this);
		// Prefilling runs before the TextWatcher is added below, so setting the saved number does
		// not wipe the saved password.
		String tel = sp.getStringValue(LoginActivity.this, "Login", "tel");
		login_mobileNumber.setText(tel);
		String pass = sp.getStringValue(LoginActivity.this, "Login", "pass");
		login_password.setText(pass);
		login_login_button.setOnClickListener(this);
		login_regist_button.setOnClickListener(this);
		// 填写手机号立即清除密码
		login_mobileNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Fires before every edit of the number. Clearing the stored "pass" too means the
				// next launch will not retry the old password with a changed number.
				login_password.setText("");
				sp.savaStringValue(LoginActivity.this, "Login", "pass", "");
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

	}

	@Override
	public void releaseMemory() {

	}

	@Override
	public void onClick(View v) {
		int rId = v.getId();
		switch (rId) {
		case R.id.login_regist_button:
			// 普通注册时，标记为非微信登录
			WeiXinLoginModel wxlm = ConfigurationVariable.getWeiXinLoginModel();
			// An existing WeChat model is kept only if it has a non-empty openid; otherwise a
			// blank one is used. Either way it is flagged as not a WeChat login before
			// registration opens.
			if (wxlm == null || Utils.isEmpty(wxlm.getOpenid())) {
				wxlm = new WeiXinLoginModel();
			}
			wxlm.setIsWeiXinLogin(false);
			ConfigurationVariable.setWeiXinLoginModel(wxlm);
			openActivity(RegisterActivity.class);
			break;
		case R.id.login_RetrievePassword:
			// 找回密码
			openActivity(RetrievePasswordActivity.class);
			break;
		case R.id.login_login_button:
			// 直接登录
			String logMobile = login_mobileNumber.getText().toString().trim();
			String logPass = login_password.getText().toString().trim();
			// The password is checked first and returns early, so with both fields empty only the
			// password message appears.
			if (StrUtil.IsEmptyOrNullString(logPass)) {
				Toast.makeText(LoginActivity.this, "请输入密码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// An empty number and a number rejected by Utils.isMobile each show a toast; only a
			// valid number shows the dialog and starts the request.
			if (logMobile.length() == 0) {
				Toast.makeText(LoginActivity.this, "请输入手机号码",
						Toast.LENGTH_SHORT).show();
			} else if (!Utils.isMobile(logMobile)) {
				Toast.makeText(LoginActivity.this, "不是有效的手机号码！",
						Toast.LENGTH_SHORT).show();
				login_mobileNumber.requestFocus();
			} else {
				myProgressDialog.show();
				Network();
			}

			break;
		case R.id.weixin_login: // 微信登录
			// 判断是否安装微信软件
			mShareAPI = UMShareAPI.get(LoginActivity.this);
			boolean install = mShareAPI
					.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN);
			// Without WeChat installed, the method returns before the progress dialog is shown.
			if (!install) {
				ToastUtils.showToast("请安装微信app");
				return;
			}
			WeiXinLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * 微信授权登录
	 */
	public void WeiXinLogin() {
		// Every outcome below dismisses this dialog: cancel, OAuth error, HTTP failure and HTTP
		// success.
		myProgressDialog.show();
		ToastUtils.showToast("连接微信");
		SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
		mShareAPI.doOauthVerify(LoginActivity.this, platform,
				new UMAuthListener() {

					@Override
					public void onCancel(SHARE_MEDIA arg0, int arg1) {
						myProgressDialog.dismiss();
						ToastUtils.showToast("取消授权");
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action,
							Map<String, String> data) {
						ToastUtils.showToast("授权成功");
						// Built from the OAuth result map; a key absent from the map leaves that
						// field null.
						WeiXinLoginModel wxlm = new WeiXinLoginModel();
						wxlm.setRefresh_token(data.get("refresh_token"));
						wxlm.setAccess_token(data.get("access_token"));
						wxlm.setExpires_in(data.get("expires_in"));
						wxlm.setScope(data.get("scope"));
						wxlm.setUnionid(data.get("unionid"));
						wxlm.setOpenid(data.get("openid"));
						// 把获得的微信信息保存在ConfigurationVariable类
						ConfigurationVariable.setWeiXinLoginModel(wxlm);

						Map<String, String> mapTokenAndTime = HttpParams
								.getTokenAndTime();
						// Only the openid is sent, as "wxid"; the other OAuth tokens stay in
						// ConfigurationVariable.
						OkHttpUtils
								.post()
								.url(LoginHttp.getWxLogin())
								.addParams("system", "android")
								.addParams("token",
										mapTokenAndTime.get("token"))
								.addParams("timespan",
										mapTokenAndTime.get("timespan"))
								.addParams("wxid", data.get("openid")).build()
								.execute(new MyCallback() {
									@Override
									public void onFailure(Exception e,
											String error, String code) {
										myProgressDialog.dismiss();
										ToastUtils.noNet();
									}

									@Override
									public void onSuccess(
											JSONObject valueObjct, String code) {
										myProgressDialog.dismiss();
										try {
											// "1" means the WeChat account already has a user, and
											// its LoginModel is published as in password login.
											if (code.equals("1")) {
												LoginModel loginModel = JsonUtil
														.jsonStringToObject(
																valueObjct
																		.getJSONObject(
																				"value")
																		.toString(),
																LoginModel.class);
												ConfigurationVariable
														.setLoginModel(loginModel);
												String exit = getIntent()
														.getStringExtra("exit");
												// After this block the event is still posted and
												// finish is called again, whether or not the exit
												// branch ran.
												if (exit != null
														&& exit.equals("exit")) {
													LynActivityManager
															.getScreenManager()
															.removeAllActivity();
													openActivity(MainActivity.class);
													finish();
												}
												EventBus.getDefault().post(
														new LoginEventBus(0,
																true));
												finish();
											} else if (code.equals("2")) {
												// 需要填写注册信息进入注册页面
												WeiXinLoginModel wxlm = ConfigurationVariable
														.getWeiXinLoginModel();
												// Reads back the model stored earlier in onComplete
												// and flags it as a WeChat login before
												// RegisterActivity opens.
												wxlm.setIsWeiXinLogin(true);
												ConfigurationVariable
														.setWeiXinLoginModel(wxlm);
												ToastUtils
														.showToast("您尚未填写详细信息,请填写");
												openActivity(RegisterActivity.class);
											} else {
												ToastUtils
														.showToast("微信无响应,请稍后再试");
											}
										} catch (Exception e) {
											// Any exception, including JSON parsing, goes to
											// onFailure above, which shows the no-network toast
											// and ignores the passed message.
											onFailure(e, "网络繁忙，请稍后再试",
													code);
										}
									}
								});
					}

					@Override
					public void onError(SHARE_MEDIA arg0, int arg1,
							Throwable arg2) {
						myProgressDialog.dismiss();
						ToastUtils.showToast("授权失败，请检查网络");
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to Umeng so the authorization started by doOauthVerify can deliver
		// its callbacks.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 网络请求
	 */
	private void Network() {
		// Read at send time; the success branch below re-reads the fields when the response
		// arrives before saving them.
		String tel = login_mobileNumber.getText().toString().trim();
		String pass = login_password.getText().toString().trim();

		Map<String, String> mapTokenAndTime = HttpParams.getTokenAndTime();
		String token = mapTokenAndTime.get("token");
		String timespan = mapTokenAndTime.get("timespan");

		OkHttpUtils.post().url(LoginHttp.getLogin())
				.addParams("system", "android").addParams("token", token)
				.addParams("timespan", timespan).addParams("tel", tel)
				.addParams("pass", pass).build().execute(new MyCallback() {
					@Override
					public void onSuccess(JSONObject valueObjct, String code) {
						try {
							// Only "3" counts as success; other codes show the server's "value"
							// text as the message.
							if (code.equals("3")) {
								LoginModel loginModel = JsonUtil
										.jsonStringToObject(valueObjct
												.getJSONObject("value")
												.toString(), LoginModel.class);
								// 保存用户名和密码
								sp.savaStringValue(
										LoginActivity.this,
										"Login",
										"tel",
										login_mobileNumber.getText().toString()
												.trim());
								sp.savaStringValue(
										LoginActivity.this,
										"Login",
										"pass",
										login_password.getText().toString()
												.trim());
								ConfigurationVariable.setLoginModel(loginModel);
								myProgressDialog.dismiss();
								String exit = getIntent().getStringExtra("exit");
								if (exit != null && exit.equals("exit")) {
									LynActivityManager.getScreenManager()
											.removeAllActivity();
									openActivity(MainActivity.class);
									finish();
								}
								EventBus.getDefault().post(
										new LoginEventBus(0, true));
								finish();
							} else {
								myProgressDialog.dismiss();
								String value = valueObjct.getString("value");
								Toast.makeText(LoginActivity.this, value,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							myProgressDialog.dismiss();
							e.printStackTrace();
							// A malformed response is shown through onFailure as the "客户端错误"
							// toast.
							onFailure(e, "客户端错误", "0");
						}
					}

					@Override
					public void onFailure(Exception e, String error,
							String code) {
						myProgressDialog.dismiss();
						Toast.makeText(LoginActivity.this, error,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

}
