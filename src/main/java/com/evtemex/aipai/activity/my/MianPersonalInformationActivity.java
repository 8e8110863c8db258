/*
 * Shows the public profile of the member whose id arrives as the "cid" intent extra, and lets a
 * logged-in user follow or unfollow that member. initView reads the extra, a token and timespan
 * pair and the stored login, then binds every view; initData must run after it, because it
 * attaches click listeners and calls Network, which uses those fields. Network sends the profile
 * request and, only when someone is logged in, a separate follow-status request; the two callbacks
 * run independently with no order between them. The follow button's text is the only follow state
 * kept, and onClick reads it back to decide which follow request to send.
 */
package com.evtemex.aipai.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.EnrollModel;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.util.http.HttpParams;
import com.evtemex.aipai.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the back, follow, published and enrolled buttons, all of which initData
 * registers.
 */
public class MianPersonalInformationActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Display options for the round avatar, reused for every head image load.
	 */
	private DisplayImageOptions headImg;
	private Button mian_personal_backImage;
	private Button mian_personal_concern;
	private Button mian_personal_release;
	private Button mian_personal_signup;
	private CircleImageView mian_personal_touxiang;
	private ImageView mian_personal_img_sex;// 性别
	private TextView mian_personal_age;
	private TextView mian_personal_Nickname;
	private TextView mian_personal_Receivedgift;
	private TextView mian_personal_Sendgift;
	private TextView mian_personal_release_tv;
	private TextView mian_personal_sign;
	private RelativeLayout mian_personal_rl1;
	private RelativeLayout mian_personal_rl2;
	private RelativeLayout mian_personal_rl3;
	private RelativeLayout mian_personal_rl4;
	private ImageView mian_personzl_img1;
	private TextView mian_personzl_title1;
	private TextView mian_personzl_time1;
	private ImageView mian_personzl_img2;
	private TextView mian_personzl_title2;
	private TextView mian_personzl_time2;
	private ImageView mian_personzl_img3;
	private TextView mian_personzl_title3;
	private TextView mian_personzl_time3;
	private ImageView mian_personzl_img4;
	private TextView mian_personzl_title4;
	private TextView mian_personzl_time4;

	private ImageView main_personal_tu1;// 暂无数据
	private ImageView mian_personal_tu2;

	/**
	 * Id of the member being viewed; it is sent as "mid" to the profile request, as "cid" to both
	 * follow requests, and passed on to the two list screens.
	 */
	private String cid;

	private LoginModel loginMode;
	/**
	 * Fetched once in initView, so every later follow request, including ones from clicks made
	 * much later, reuses the same token and timespan.
	 */
	private Map<String, String> tokenAndTime;
	private String token, timespan;

	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mian_personalinformation);
	}

	@Override
	public void initView() {
		headImg = GlobalImageOptionSet.getHeadImage();
		cid = this.getIntent().getStringExtra("cid");
		tokenAndTime = HttpParams.getTokenAndTime();
		token = tokenAndTime.get("token");
		timespan = tokenAndTime.get("timespan");
		// Null when no user is stored; both follow paths check for null and an empty SM_ID before
		// using it.
		loginMode = (LoginModel) SharedPreferencesSava.getInstance().getObject(
				this, "Login", "user");
		mian_personal_backImage = (Button) findViewById(R.id.mian_personal_backImage);
		mian_personal_concern = (Button) findViewById(R.id.mian_personal_concern);
		mian_personal_release = (Button) findViewById(R.id.mian_personal_release);
		mian_personal_signup = (Button) findViewById(R.id.mian_personal_signup);
		mian_personal_touxiang = (CircleImageView) findViewById(R.id.mian_personal_touxiang);
		mian_personal_img_sex = (ImageView) findViewById(R.id.mian_personal_img_sex);
		main_personal_tu1 = (ImageView) findViewById(R.id.main_personal_tu1);
		mian_personal_tu2 = (ImageView) findViewById(R.id.main_personal_tu2);
		mian_personzl_img1 = (ImageView) findViewById(R.id.mian_personzl_img1);
		mian_personzl_img2 = (ImageView) findViewById(R.id.mian_personzl_img2);
		mian_personzl_img3 = (ImageView) findViewById(R.id.mian_personzl_img3);
		mian_personzl_img4 = (ImageView) findViewById(R.id.mian_personzl_img4);
		mian_personal_Nickname = (TextView) findViewById(R.id.mian_personal_Nickname);
		mian_personal_age = (TextView) findViewById(R.id.mian_personal_age);
		mian_personal_Receivedgift = (TextView) findViewById(R.id.mian_personal_Receivedgift);
		mian_personal_Sendgift = (TextView) findViewById(R.id.mian_personal_Sendgift);
		mian_personal_release_tv = (TextView) findViewById(R.id.mian_personal_release_tv);
		mian_personal_sign = (TextView) findViewById(R.id.mian_personal_sign);
		mian_personzl_title1 = (TextView) findViewById(R.id.mian_personzl_title1);
		mian_personzl_title2 = (TextView) findViewById(R.id.mian_personzl_title2);
		mian_personzl_title3 = (TextView) findViewById(R.id.mian_personzl_title3);
		mian_personzl_title4 = (TextView) findViewById(R.id.mian_personzl_title4);
		mian_personzl_time1 = (TextView) findViewById(R.id.mian_personzl_time1);
		mian_personzl_time2 = (TextView) findViewById(R.id.mian_personzl_time2);
		mian_personzl_time3 = (TextView) findViewById(R.id.mian_personzl_time3);
		mian_personzl_time4 = (TextView) findViewById(R.id.mian_personzl_time4);
		mian_personal_rl1 = (RelativeLayout) findViewById(R.id.mian_personal_rl1);
		mian_personal_rl2 = (RelativeLayout) findViewById(R.id.mian_personal_rl2);
		mian_personal_rl3 = (RelativeLayout) findViewById(R.id.mian_personal_rl3);
		mian_personal_rl4 = (RelativeLayout) findViewById(R.id.mian_personal_rl4);
	}

	@Override
	public void initData() {
		mian_personal_backImage.setOnClickListener(this);
		mian_personal_concern.setOnClickListener(this);
		mian_personal_release.setOnClickListener(this);
		mian_personal_signup.setOnClickListener(this);
		Network();
	}

	/**
	 * Fires the profile request first and then, when logged in, the follow-status request, without
	 * waiting for the first to finish.
	 */
	private void Network() {
		OkHttpUtils.get().url(MineHttp.getViewmember()).addParams("mid", cid)
				.build().execute(new MyCallback() {
					@Override
					public void onSuccess(JSONObject valueObjct, String code) {
						JSONObject ds1;
						JSONArray ds5;
						JSONArray ds8;
						JSONObject ds;
						JSONObject ds2;
						JSONObject ds3;
						JSONObject ds4;
						JSONObject ds6;
						JSONObject ds7;
						try {
							// Code "1" means "value" holds arrays ds to ds8; any other code means
							// "value" is a message string, handled in the else branch.
							if (code.equals("1")) {
								// Each of ds, ds1 to ds4, ds6 and ds7 must hold at least one
								// element; an empty array makes get(0) throw, which the catch
								// below turns into a client-error toast before any view is
								// updated.
								ds = (JSONObject) valueObjct.getJSONObject(
										"value").getJSONArray("ds").get(0);
								ds1 = (JSONObject) valueObjct.getJSONObject(
										"value").getJSONArray("ds1").get(0);
								ds2 = (JSONObject) valueObjct.getJSONObject(
										"value").getJSONArray("ds2").get(0);
								ds3 = (JSONObject) valueObjct.getJSONObject(
										"value").getJSONArray("ds3").get(0);
								ds4 = (JSONObject) valueObjct.getJSONObject(
										"value").getJSONArray("ds4").get(0);
								ds5 = valueObjct.getJSONObject("value")
										.getJSONArray("ds5");
								ds6 = (JSONObject) valueObjct.getJSONObject(
										"value").getJSONArray("ds6").get(0);
								ds7 = (JSONObject) valueObjct.getJSONObject(
										"value").getJSONArray("ds7").get(0);
								// ds5 and ds8 are kept as whole arrays because each can fill two
								// display slots.
								ds8 = valueObjct.getJSONObject("value")
										.getJSONArray("ds8");
								// 头像图片
								BitmapManager.showOnlineHeadImageView(headImg,
										mian_personal_touxiang,
										"http://203.0.113.10/images/headimage/"
												+ ds.getString("SM_ID")
												+ ds.getString("SM_HIMGSQ")
												+ ".jpg");
								mian_personal_age
										.setText(ds.getString("SM_AGE"));// 年龄
								mian_personal_Nickname.setText(ds
										.getString("SM_NAME"));
								// 性别
								int gender = ds.getInt("SM_GENDER");
								// Gender 0 picks gen_0; every other value, including unexpected
								// ones, picks gen_1.
								if (gender == 0) {
									mian_personal_img_sex
											.setBackgroundResource(R.drawable.gen_0);
								} else {
									mian_personal_img_sex
											.setBackgroundResource(R.drawable.gen_1);
								}
								ds.getInt("SM_AUTHLEVEL");
								mian_personal_Sendgift.setText(ds1
										.getInt("song") + "");// 赠送礼物数
								mian_personal_Receivedgift.setText(ds2
										.getInt("shou") + "");// 收到礼物数
								mian_personal_release_tv
										.setText("发布的活动（总共" + ds3.getInt("fabu")
												+ "个，成功" + ds4.getInt("fabuok")
												+ "个）");
								mian_personal_sign.setText("报名的活动（总共"
										+ ds6.getInt("baoming") + "个，成功"
										+ ds7.getInt("baomingok") + "个）");
								// Index 0 fills slot 1 and every later index writes into slot 2,
								// so the last entry wins: with three entries, i=1 and then i=2
								// both write slot 2, leaving the third entry shown. An empty list
								// changes nothing, so the placeholder and both slots keep whatever
								// state the layout gave them.
								List<EnrollModel> modeList = JsonUtil
										.jsonArrayStringToList(ds5.toString(),
												EnrollModel.class);
								for (int i = 0; i < modeList.size(); i++) {
									if (i == 0) {
										main_personal_tu1
												.setVisibility(View.GONE);
										mian_personal_rl1
												.setVisibility(View.VISIBLE);
										// The cover URL is SD_IMGPATH, a slash, SD_ID and ".jpg"
										// joined under the fixed host, the same form used for all
										// four slots.
										BitmapManager
												.showHomeListImage(
														GlobalImageOptionSet
																.getHomeImageBG(),
														mian_personzl_img1,
														"http://203.0.113.10/"
																+ modeList
																		.get(i)
																		.getSD_IMGPATH()
																+ "/"
																+ modeList
																		.get(i)
																		.getSD_ID()
																+ ".jpg");
										// Titles in this first list are wrapped in '#' on both
										// sides; titles in the ds8 list below are shown as-is.
										mian_personzl_title1
												.setText("#"
														+ modeList.get(i)
																.getSD_TITLE()
														+ "#");
										mian_personzl_time1.setText(modeList
												.get(i).getSD_TIME());
									} else {
										main_personal_tu1
												.setVisibility(View.GONE);
										mian_personal_rl1
												.setVisibility(View.VISIBLE);
										mian_personal_rl2
												.setVisibility(View.VISIBLE);
										BitmapManager
												.showHomeListImage(
														GlobalImageOptionSet
																.getHomeImageBG(),
														mian_personzl_img2,
														"http://203.0.113.10/"
																+ modeList
																		.get(i)
																		.getSD_IMGPATH()
																+ "/"
																+ modeList
																		.get(i)
																		.getSD_ID()
																+ ".jpg");
										mian_personzl_title2
												.setText("#"
														+ modeList.get(i)
																.getSD_TITLE()
														+ "#");
										mian_personzl_time2.setText(modeList
												.get(i).getSD_TIME());
									}

								}

								// Same two-slot filling as ds5: index 0 fills slot 3, every later
								// index overwrites slot 4, and the second placeholder is hidden
								// once any entry exists.
								List<EnrollModel> modeList1 = JsonUtil
										.jsonArrayStringToList(ds8.toString(),
												EnrollModel.class);
								for (int i = 0; i < modeList1.size(); i++) {
									if (i == 0) {
										mian_personal_tu2
												.setVisibility(View.GONE);
										mian_personal_rl3
												.setVisibility(View.VISIBLE);
										BitmapManager
												.showHomeListImage(
														GlobalImageOptionSet
																.getHomeImageBG(),
														mian_personzl_img3,
														"http://203.0.113.10/"
																+ modeList1
																		.get(i)
																		.getSD_IMGPATH()
																+ "/"
																+ modeList1
																		.get(i)
																		.getSD_ID()
																+ ".jpg");
										mian_personzl_title3.setText(modeList1
												.get(i).getSD_TITLE());
										mian_personzl_time3.setText(modeList1
												.get(i).getSD_TIME());
									} else {
										mian_personal_tu2
												.setVisibility(View.GONE);
										mian_personal_rl3
												.setVisibility(View.VISIBLE);
										mian_personal_rl4
												.setVisibility(View.VISIBLE);
										BitmapManager
												.showHomeListImage(
														GlobalImageOptionSet
																.getHomeImageBG(),
														mian_personzl_img4,
														"http://203.0.113.10/"
																+ modeList1
																		.get(i)
																		.getSD_IMGPATH()
																+ "/"
																+ modeList1
																		.get(i)
																		.getSD_ID()
																+ ".jpg");
										mian_personzl_title4.setText(modeList1
												.get(i).getSD_TITLE());
										mian_personzl_time4.setText(modeList1
												.get(i).getSD_TIME());
									}

								}
							} else {
								// On a non-"1" code, "value" is read as a plain string; if it is
								// an object instead, getString still returns its text, and a
								// missing key throws into the catch below.
								String str = valueObjct.getString("value");
								Toast.makeText(
										MianPersonalInformationActivity.this,
										str + "!", Toast.LENGTH_SHORT).show();
								// Only the first slot is hidden here; the other slots and
								// placeholders are left as they are.
								mian_personal_rl1.setVisibility(View.INVISIBLE);
							}
						} catch (Exception e) {
							// Any exception, whether from JSON parsing, an empty array or list
							// conversion, is passed to this callback's own onFailure with code
							// "0", so it surfaces as a toast.
							e.printStackTrace();
							this.onFailure(e, "客户端错误", "0");
						}
					}

					@Override
					public void onFailure(Exception exception, String message,
							String code) {
						Toast.makeText(MianPersonalInformationActivity.this,
								message, Toast.LENGTH_SHORT).show();
					}
				});

		// Without a logged-in user no status is fetched, so the follow button keeps its layout
		// text and a click on it only shows the login prompt.
		if (loginMode != null && !Utils.isEmpty(loginMode.getSM_ID())) {
			OkHttpUtils.post().url(MineHttp.getCheckconcern())
					.addParams("system", "android").addParams("token", token)
					.addParams("timespan", timespan)
					.addParams("key", loginMode.getSM_KEY())
					.addParams("cid", cid)
					.addParams("mid", loginMode.getSM_ID()).build()
					.execute(new MyCallback() {

						@Override
						public void onSuccess(JSONObject valueObjct,
								String code) {
							// Code "1" means the viewer already follows this member; any other
							// code, including an error code, sets the plain follow label.
							if (code.equals("1")) {
								// 你已关注此用户
								mian_personal_concern.setText("已关注");
							} else {
								// 此用户房主没有被你关注
								mian_personal_concern.setText("关注");
							}

						}

						@Override
						public void onFailure(Exception exception,
								String message, String code) {
							Toast.makeText(MianPersonalInformationActivity.this,
									message, Toast.LENGTH_SHORT).show();
						}
					});
		}

	}

	@Override
	public void releaseMemory() {

	}

	@Override
	public void onClick(View v) {
		// Shared by the two branches that launch list screens; each creates its own intent.
		Intent intent;
		switch (v.getId()) {
		case R.id.mian_personal_backImage:
			finish();
			break;

		case R.id.mian_personal_concern:
			// Same login check as in Network; when it fails, no request is sent and a login prompt
			// is shown instead.
			if (loginMode != null && !Utils.isEmpty(loginMode.getSM_ID())) {
				// The action comes from the current label: trimmed text equal to the follow label
				// sends type "1" (follow); any other text, such as the followed label, sends type
				// "0" (unfollow).
				String type = "0";
				if (mian_personal_concern.getText().toString().trim()
						.equals("关注")) {
					type = "1";
				}
				OkHttpUtils.post().url(MineHttp.getGoconcern())
						.addParams("system", "android")
						.addParams("token", token)
						.addParams("timespan", timespan)
						.addParams("key", loginMode.getSM_KEY())
						.addParams("cid", cid).addParams("type", type)
						.addParams("mid", loginMode.getSM_ID()).build()
						.execute(new MyCallback() {

							@Override
							public void onSuccess(JSONObject valueObjct,
									String code) {
								try {
									// "value" is read before the code is checked, so a missing key
									// skips the label update and goes straight to onFailure.
									String value = valueObjct
											.getString("value");
									// Code "1" sets the followed label and code "4" sets the
									// follow label; other codes leave the label unchanged, while
									// the server message is shown for every code.
									if (code.equals("1")) {
										mian_personal_concern.setText("已关注");
									} else if (code.equals("4")) {
										mian_personal_concern.setText("关注");
									}
									Toast.makeText(
											MianPersonalInformationActivity.this,
											value, Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
									this.onFailure(e, "客户端错误", "0");
								}
							}

							@Override
							public void onFailure(Exception exception,
									String message, String code) {
								Toast.makeText(
										MianPersonalInformationActivity.this,
										message, Toast.LENGTH_SHORT).show();
							}
						});
			} else {
				Toast.makeText(MianPersonalInformationActivity.this,
						"请登录之后再进行此操作！", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.mian_personal_release:

			// Both list screens get the same cid, so they show data for the viewed member, not the
			// logged-in user.
			intent = new Intent(this, MineViewdateActivity.class);
			intent.putExtra("cid", cid);
			startActivity(intent);

			break;
		case R.id.mian_personal_signup:

			intent = new Intent(this, MineViewenrollsActivity.class);
			intent.putExtra("cid", cid);
			startActivity(intent);
			break;
		}
	}
}
