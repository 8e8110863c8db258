/*
 * Shows either the user's profile page or a sign-in prompt, depending on whether a stored login
 * with a non-empty SM_ID exists. layout inflates and caches the root view once, initFragment binds
 * the views of whichever layout was chosen, and onResume rereads the stored login on each return
 * and swaps my_main into the cached root if its views were never bound. onResume then fills the
 * header, name, gender and age and calls Network, which posts the login's key and id and writes
 * four counts from the reply into the page. onClick sends each bound view to its activity.
 */
package com.evtemex.aipai.fragment.my;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.login.LoginActivity;
import com.evtemex.aipai.activity.my.MineAccountActivity;
import com.evtemex.aipai.activity.my.MineConcrenActivity;
import com.evtemex.aipai.activity.my.MineEditorActivity;
import com.evtemex.aipai.activity.my.MineGiftActivity;
import com.evtemex.aipai.activity.my.MinePublishedActivity;
import com.evtemex.aipai.activity.my.MineSettingsActivity;
import com.evtemex.aipai.activity.my.MineSignupActivity;
import com.evtemex.aipai.base.BaseFragment;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.model.eventbus.LoginEventBus;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.util.http.HttpParams;
import com.evtemex.aipai.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import de.greenrobot.event.EventBus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment implements View.OnClickListener {
	private CircleImageView mine_touxiang;
	private TextView mine_Nickname;
	private ImageView mine_img_sex;// 性别
	private TextView mine_age;// 年龄
	private RelativeLayout mine_settings, mine_leve, mine_friend;
	private LinearLayout mine_join_layout, mine_count_layout, mine_gift_layout,
			mine_published_layout, mine_editor;

	private View view;
	/**
	 * Shared login state: set by layout, onResume and onEventMainThread, read by initFragment to
	 * choose which views to bind and by Network for the key and id it posts.
	 */
	private LoginModel loginMode;
	private DisplayImageOptions headImg;
	private TextView mine_ac_number, mine_ac_roll, mine_re_gift, mine_acount;

	@Override
	public View layout(LayoutInflater inflater) {
		// The view is cached, so the layout is chosen only on first inflation; after a later login,
		// onResume puts the profile inside the go_login layout. EventBus is registered on each
		// call, as releaseMemory unregisters when the view goes.
		EventBus.getDefault().register(this);
		if (view == null) {
			loginMode = (LoginModel) SharedPreferencesSava.getInstance()
					.getObject(getContext(), "Login", "user");
			if (loginMode != null && !Utils.isEmpty(loginMode.getSM_ID())) {
				view = inflater.inflate(R.layout.my_main, null);
			} else {
				view = inflater.inflate(R.layout.go_login, null);

			}
		}
		return view;
	}

	@Override
	public void initFragment() {
		// 判断是否登录，调用不同的布局
		if (loginMode != null && !Utils.isEmpty(loginMode.getSM_ID())) {
			headImg = GlobalImageOptionSet.getHeadImage();
			mine_touxiang = (CircleImageView) view
					.findViewById(R.id.mine_touxiang);
			mine_touxiang.setOnClickListener(this);
			mine_Nickname = (TextView) view.findViewById(R.id.mine_Nickname);
			mine_img_sex = (ImageView) view.findViewById(R.id.mine_img_sex);
			mine_age = (TextView) view.findViewById(R.id.mine_age);
			mine_published_layout = (LinearLayout) view
					.findViewById(R.id.mine_published_layout);
			mine_published_layout.setOnClickListener(this);
			mine_join_layout = (LinearLayout) view
					.findViewById(R.id.mine_join_layout);
			mine_join_layout.setOnClickListener(this);
			mine_gift_layout = (LinearLayout) view
					.findViewById(R.id.mine_gift_layout);
			mine_gift_layout.setOnClickListener(this);
			mine_count_layout = (LinearLayout) view
					.findViewById(R.id.mine_count_layout);
			mine_count_layout.setOnClickListener(this);
			mine_settings = (RelativeLayout) view
					.findViewById(R.id.mine_settings);
			mine_settings.setOnClickListener(this);
			mine_leve = (RelativeLayout) view.findViewById(R.id.mine_leve);
			mine_leve.setOnClickListener(this);
			mine_friend = (RelativeLayout) view.findViewById(R.id.mine_friend);
			mine_friend.setOnClickListener(this);
			mine_ac_number = (TextView) view
					.findViewById(R.id.mine_ac_number);
			mine_ac_roll = (TextView) view.findViewById(R.id.mine_ac_roll);
			mine_re_gift = (TextView) view.findViewById(R.id.mine_re_gift);
			mine_acount = (TextView) view.findViewById(R.id.mine_acount);

			mine_editor = (LinearLayout) view.findViewById(R.id.mine_editor);
			mine_editor.setOnClickListener(this);
		} else {
			// Only this button is bound in the logged-out layout, so every profile field stays
			// null; onResume checks mine_touxiang for null to detect this case and rebind.
			Button go_login_btn = (Button) view.findViewById(R.id.go_login_btn);
			go_login_btn.setOnClickListener(this);
		}

	}

	// 打开活动的方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登录按钮
		case R.id.go_login_btn:
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("exit", "exit");
			startActivity(intent);
			break;
		// 头像
		case R.id.mine_touxiang:
			// The avatar and the edit row both open the same editor screen.
			openActivity(MineEditorActivity.class);
			break;
		// 编辑
		case R.id.mine_editor:
			openActivity(MineEditorActivity.class);
			break;
		// 我发布的
		case R.id.mine_published_layout:
			openActivity(MinePublishedActivity.class);
			break;
		// 我参与的
		case R.id.mine_join_layout:
			openActivity(MineSignupActivity.class);
			break;
		// 我的礼物
		case R.id.mine_gift_layout:
			openActivity(MineGiftActivity.class);
			break;
		// 我的账户
		case R.id.mine_count_layout:
			openActivity(MineAccountActivity.class);
			break;
		// 我的朋友
		case R.id.mine_friend:
			openActivity(MineConcrenActivity.class);
			break;
		// 设置
		case R.id.mine_settings:
			openActivity(MineSettingsActivity.class);
			break;
		// 暂未开通
		default:
			// Any other clicked view lands here, including mine_leve, which is given this listener
			// but has no case of its own.
			Toast.makeText(getActivity(), "暂未开通，敬请期待！", Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

	@Override
	public void releaseMemory() {
		if (view != null) {
			((ViewGroup) view.getParent()).removeView(view);
			// Balances the register call in layout; it only runs when a view was created.
			EventBus.getDefault().unregister(this);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume and reads the stored login, so the header, name, gender, age and
		// counts are refreshed each time the page returns.
		loginMode = (LoginModel) SharedPreferencesSava.getInstance()
				.getObject(getContext(), "Login", "user");
		if (loginMode != null && !Utils.isEmpty(loginMode.getSM_ID())) {
			// A null mine_touxiang means the go_login layout was bound. The root is emptied,
			// my_main is inflated into it as children, and initFragment reruns and now takes the
			// logged-in branch because loginMode was just reread.
			if (mine_touxiang == null) {
				((ViewGroup) view).removeAllViews();
				LayoutInflater.from(getContext()).inflate(R.layout.my_main, (ViewGroup) view);
				initFragment();
			}
			// The URL joins the id, SM_HIMGSQ and ".jpg" with no separator; for example, id "12"
			// and SM_HIMGSQ "3" give .../headimage/123.jpg.
			BitmapManager.showOnlineHeadImageView(headImg, mine_touxiang,
					"http://203.0.113.1/images/headimage/" + loginMode.getSM_ID()
							+ loginMode.getSM_HIMGSQ() + ".jpg");
			mine_Nickname.setText(loginMode.getSM_NAME());
			// 判断性别传值
			if (loginMode.getSM_GENDER().equals("0")) {
				mine_img_sex.setImageResource(R.drawable.gen_0);
			} else {
				mine_img_sex.setImageResource(R.drawable.gen_1);
			}
			mine_age.setText(loginMode.getSM_AGE());
			Network();
		}
	}
    //网络请求
	private void Network() {
		// A fresh token and timespan pair is taken for each request and sent with the login's key
		// and member id.
		Map<String, String> tokenAndTime = HttpParams.getTokenAndTime();
		String token = tokenAndTime.get("token");
		String timespan = tokenAndTime.get("timespan");
		OkHttpUtils.post().url(MineHttp.getGetmy())
				.addParams("system", "android")
				.addParams("token", token).addParams("timespan", timespan)
				.addParams("key", loginMode.getSM_KEY())
				.addParams("mid", loginMode.getSM_ID()).build()
				.execute(new MyCallback() {
					@Override
					public void onSuccess(JSONObject valueObjct, String code) {
						// 请求成功进行页面显示初始化操作
						try {
							// Code "1" means the value object holds the arrays ds to ds3, and the
							// val of the first element of each fills one field. For example, ds
							// [{"val":"5"}] shows 5个. The account figure from ds3 gets no 个
							// suffix.
							if (code.equals("1")) {
								JSONObject value = valueObjct
										.getJSONObject("value");
								mine_ac_number.setText(value
										.getJSONArray("ds").getJSONObject(0)
										.getString("val")
										+ "个");
								mine_ac_roll
										.setText(value.getJSONArray("ds1")
												.getJSONObject(0)
												.getString("val") + "个");
								mine_re_gift
										.setText(value.getJSONArray("ds2")
												.getJSONObject(0)
												.getString("val") + "个");
								mine_acount.setText(value.getJSONArray("ds3")
										.getJSONObject(0).getString("val"));
							} else {
								// On any other code, value is a message string that is shown as a
								// toast.
								String value = valueObjct.getString("value");
								Toast.makeText(getActivity(), value,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A missing array, element or key is reported through onFailure with a
							// client-error text and code "0", so the user still sees a toast.
							onFailure(e, "客户端错误", "0");
						}

					}

					@Override
					public void onFailure(Exception e, String value,
							String errorCode) {
						// The reply can arrive after the fragment is detached; with no activity
						// the toast is skipped.
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), value, Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

	/**
	 * 获取登录发来的eventbus
	 * 
	 * @param leb
	 */
	public void onEventMainThread(LoginEventBus leb) {
		if (leb.getIsLogin()) {
			// Only the field is updated; the views are redrawn from the stored login the next time
			// onResume runs.
			loginMode = ConfigurationVariable.getLoginModel();
		}
	}
}
