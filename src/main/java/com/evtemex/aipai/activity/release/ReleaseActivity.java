/*
 * Lets a signed-in user compose and publish an activity listing (title, deadline, invite range,
 * spending range, payment method, pledged amount, map location and a cover image) and post it to
 * the server. The view setup binds the views, builds the four pickers and the photo picker, and
 * the data setup either shows the user's name and head image or opens the login dialog. Picker
 * callbacks, the map screen result and the photo callback write their choices into labels and
 * fields. submitData reads those back, validates them and sends one multipart POST. Login and
 * money events from EventBus re-run initData, and releaseMemory undoes the registration made in
 * onPreOnCreate.
 */
package com.evtemex.aipai.activity.release;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.map.MapActivity;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.release.ReleaseHttp;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.model.eventbus.LoginEventBus;
import com.evtemex.aipai.model.eventbus.MineMoneyEventBus;
import com.evtemex.aipai.model.eventbus.ReleaseEventBus;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.util.bitmap.PhotoPickUtil;
import com.evtemex.aipai.util.data.DateTime;
import com.evtemex.aipai.util.http.HttpParams;
import com.evtemex.aipai.util.release.ReleasDialogUtil;
import com.evtemex.aipai.view.pickerview.NumberPickerView;
import com.evtemex.aipai.view.pickerview.OptionsPickerView;
import com.evtemex.aipai.view.pickerview.TimePickerView;
import com.evtemex.aipai.widget.CircleImageView;
import com.evtemex.aipai.widget.MyProgressDialog;
import de.greenrobot.event.EventBus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class ReleaseActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout release_main_rl, release_time, release_payto,
			release_moneyto, release_numberto, release_info, release_head_foot,
			release_addresse;
	private Button release_jian, release_jia, release_submit;
	private CircleImageView release_headImage;
	private ImageView release_image_headBG, head_foot_bluriv;
	private TextView release_name, release_number, time_sub, numberto_sub,
			moneyto_sub, payto_sub, address_sub;
	private EditText release_head_title;
	private TimePickerView pvTime;
	private OptionsPickerView<String> pvPayType, pvPayMoney;
	private NumberPickerView<String> mpvNumber;
	/**
	 * Option lists backing the pickers, so a picker index maps straight to a label; initPickerView
	 * appends to them and they stay empty until it runs.
	 */
	private ArrayList<String> payType = new ArrayList<String>(),
			payMoney = new ArrayList<String>(),
			numberLeft = new ArrayList<String>(),
			numberRight = new ArrayList<String>();
	/**
	 * The count bounds stay empty until the invite picker fires, and submitData treats empty as
	 * not chosen; headImageUri is set only when a picked photo passes the size check in initView.
	 */
	private String SD_PCOUNTMIN = "", SD_PCOUNTMAX = "", headImageUri = "";
	private PhotoPickUtil pickUtil;// 获取相机或者相册
	private MyProgressDialog createDialog;
	private ReleasDialogUtil rdu;
	private LoginModel loginMode;
	/**
	 * Passed as the request code when opening MapActivity, but onActivityResult compares it
	 * against the result code, so the map screen must return this value as its result code.
	 */
	private final int MAP_ACTIVITY = 1000;
	/**
	 * The last map choice, sent back to MapActivity as extras so it opens at the same place, and
	 * the coordinates later go into the request.
	 */
	private String SNIPPET = "", TITLE = "", SD_LON = "", SD_LAT = "";

	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.release_main);
		// Needed for the onEventMainThread handlers to be called; releaseMemory unregisters.
		EventBus.getDefault().register(this);
	}

	public void initPickerView() {
		// 时间选择器
		pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setTitle("报名截止时间");
		pvTime.setCancelable(true);
		// 时间选择后回调
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				String endtime = DateTime.getInstance().formatDate(date,
						"yyyy-MM-dd HH:mm");
				time_sub.setText(endtime);
			}
		});
		// Both wheels offer the digits 0 to 9, so the invite range can run from 0 to 9 people.
		for (int i = 0; i <= 9; i++) {
			numberLeft.add(String.valueOf(i));
			numberRight.add(String.valueOf(i));
		}
		mpvNumber = new NumberPickerView<>(this);
		mpvNumber.setCyclic(true, true);
		mpvNumber.setTvTitle("邀请人数");
		mpvNumber.setPicker(numberLeft, numberRight, false);
		// Starts both wheels at index 1, the value "1".
		mpvNumber.setSelectOptions(1, 1);
		mpvNumber.setTv("至");
		mpvNumber.setOnoptionsSelectListener(new NumberPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2) {
				numberto_sub.setText(numberLeft.get(options1) + "~"
						+ numberRight.get(option2) + "人");
				// Orders the two picks so MIN is never above MAX; for left 7 and right 3 the label
				// reads "7~3人" but MIN becomes 3 and MAX 7.
				if (Integer.valueOf(numberLeft.get(options1)) > Integer
						.valueOf(numberRight.get(option2))) {
					SD_PCOUNTMIN = numberRight.get(option2);
					SD_PCOUNTMAX = numberLeft.get(options1);
				} else {
					SD_PCOUNTMIN = numberLeft.get(options1);
					SD_PCOUNTMAX = numberRight.get(option2);
				}
			}
		});

		// 选项选择器

		payMoney.add("100以下");
		payMoney.add("100~300");
		payMoney.add("300~500");
		payMoney.add("500~1000");
		payMoney.add("1000以上");
		pvPayMoney = new OptionsPickerView<String>(this);
		pvPayMoney.setPicker(payMoney);
		pvPayMoney.setCyclic(false, false, false);
		// Index 1 preselects "100~300"; the chosen label itself, not an index, is what submitData
		// later sends.
		pvPayMoney.setSelectOptions(1);
		pvPayMoney.setTitle("预计消费金额");
		pvPayMoney.setLabels("(元)      ");
		pvPayMoney.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				moneyto_sub.setText(payMoney.get(options1));
			}
		});

		payType.add("AA制");
		payType.add("我买单");
		payType.add("他买单");
		pvPayType = new OptionsPickerView<String>(this);
		pvPayType.setPicker(payType);
		pvPayType.setCyclic(false, false, false);
		pvPayType.setTitle("付款方式");
		// Index 1 preselects "我买单"; the label is mapped to a numeric code only at submit time.
		pvPayType.setSelectOptions(1);
		pvPayType.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				payto_sub.setText(payType.get(options1));
			}
		});
	}

	@Override
	public void initData() {
		try {
			rdu = new ReleasDialogUtil(this);
			loginMode = ConfigurationVariable.getLoginModel();
			// Without a model or member id the login dialog opens; once login succeeds, the
			// LoginEventBus handler calls this method again.
			if (loginMode == null || Utils.isEmpty(loginMode.getSM_ID())) {
				rdu.showLogDia(true);
			} else {
				rdu.dismiss();
				release_name.setText(loginMode.getSM_NAME());
				// The head image address is built from the member id followed by SM_HIMGSQ and
				// ".jpg".
				BitmapManager.showOnlineHeadImageView(
						GlobalImageOptionSet.getHeadImage(), release_headImage,
						"http://203.0.113.10/images/headimage/"
								+ loginMode.getSM_ID() + loginMode.getSM_HIMGSQ()
								+ ".jpg");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_image_headBG:
			// Starts the camera or album flow through PhotoPickUtil; the chosen file comes back
			// through the photoPicked callback set up in initView.
			pickUtil.doPickPhotoAction(true, 960, 530, release_submit, this);
			break;
		case R.id.release_submit:
			submitData();
			break;
		case R.id.release_jian:
			// The pledge moves in steps of 10 and is only lowered when at least 10, so it never
			// goes negative; 15 becomes 5 and 5 stays 5.
			int numberjian = Integer.parseInt(release_number.getText()
					.toString().trim());
			if (numberjian >= 10) {
				numberjian -= 10;
				release_number.setText(String.valueOf(numberjian));
			}
			break;
		case R.id.release_jia:
			int numberjia = Integer.parseInt(release_number.getText()
					.toString().trim());
			numberjia += 10;
			release_number.setText(String.valueOf(numberjia));
			break;
		case R.id.release_time:
			pvTime.show();
			break;
		case R.id.release_addresse:
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("latitude", SD_LAT);
			intent.putExtra("longitude", SD_LON);
			intent.putExtra("snippet", SNIPPET);
			intent.putExtra("title", TITLE);
			// The reply is handled in onActivityResult.
			startActivityForResult(intent, MAP_ACTIVITY);
			break;
		case R.id.release_numberto:
			mpvNumber.show();
			break;
		case R.id.release_moneyto:
			pvPayMoney.show();
			break;
		case R.id.release_payto:
			pvPayType.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order and the first failure shows one toast or dialog and returns, so
	 * nothing is sent until every field passes.
	 */
	public void submitData() {
		if (loginMode == null || Utils.isEmpty(loginMode.getSM_ID())) {
			rdu.showLogDia(true);
			return;
		}
		String SD_TITLE = release_head_title.getText().toString().trim();
		if (Utils.isEmpty(SD_TITLE)) {
			Toast.makeText(this, "请填写正确的活动标题", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		String SD_TIME = time_sub.getText().toString().trim();
		if (Utils.isEmpty(SD_TIME)) {
			Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
			return;
		}
		String SD_SCORE = release_number.getText().toString().trim();
		// Pledges under 20 are refused; with the ±10 stepper, 10 is rejected and 20 is the lowest
		// value accepted.
		if (Integer.valueOf(SD_SCORE) < 20) {
			Toast.makeText(this, "最少抵押20派币", Toast.LENGTH_SHORT).show();
			return;
		}
		// A pledge above the balance in SM_MOENYB opens the money dialog instead of a toast; a
		// MineMoneyEventBus event later reloads the login data.
		if (Integer.valueOf(SD_SCORE) > Integer.valueOf(loginMode
				.getSM_MOENYB())) {
			rdu.showMoneyDia();
			return;
		}
		String SD_AREA = address_sub.getText().toString().trim();
		if (Utils.isEmpty(SD_AREA)) {
			Toast.makeText(this, "请选择活动地址", Toast.LENGTH_SHORT).show();
			return;
		}
		// Local copies shadow the fields so the values sent are the ones read at this point.
		String SD_LON = this.SD_LON;
		String SD_LAT = this.SD_LAT;
		String SD_PCOUNTMIN_ = SD_PCOUNTMIN, SD_PCOUNTMAX_ = SD_PCOUNTMAX;
		if (Utils.isEmpty(SD_PCOUNTMIN_) || Utils.isEmpty(SD_PCOUNTMAX_)) {
			Toast.makeText(this, "请选择邀请人数", Toast.LENGTH_SHORT).show();
			return;
		}
		String SD_PAYMONEY = moneyto_sub.getText().toString().trim();
		if (Utils.isEmpty(SD_PAYMONEY)) {
			Toast.makeText(this, "请选择预计消费金额", Toast.LENGTH_SHORT).show();
			return;
		}
		String SD_PAYWAY = payto_sub.getText().toString().trim();
		if (Utils.isEmpty(SD_PAYWAY)) {
			Toast.makeText(this, "请选择付款方式", Toast.LENGTH_SHORT).show();
			return;
		}
		// Turns the label into the server code: AA制 becomes "1", 我买单 "0" and 他买单 "2"; any other
		// text is sent unchanged.
		if (SD_PAYWAY.equals("AA制")) {
			SD_PAYWAY = "1";
		} else if (SD_PAYWAY.equals("我买单")) {
			SD_PAYWAY = "0";
		} else if (SD_PAYWAY.equals("他买单")) {
			SD_PAYWAY = "2";
		}
		// The cover image is checked last, so its toast appears only once every other field is
		// filled.
		if (Utils.isEmpty(headImageUri)) {
			Toast.makeText(this, "请裁取图片", Toast.LENGTH_SHORT).show();
			return;
		}
		createDialog = MyProgressDialog.createDialog(this);
		createDialog.show();
		// Supplies the token and timespan values added to the request below.
		Map<String, String> tokenAndTime = HttpParams.getTokenAndTime();
		// Sends all fields as a multipart POST with the cover file under the part name "file_";
		// the progress dialog shown above is dismissed by each callback path.
		OkHttpUtils
				.post()
				// 请求方式为post
				.url(ReleaseHttp.saveDateinfo()) // 请求url
				.addParams("system", "android") // 添加参数
				.addParams("mid", loginMode.getSM_ID())
				.addParams("key", loginMode.getSM_KEY())
				.addParams("token", tokenAndTime.get("token"))
				.addParams("timespan", tokenAndTime.get("timespan"))
				.addParams("SD_TITLE", SD_TITLE).addParams("SD_AREA", SD_AREA)
				.addParams("SD_LON", SD_LON).addParams("SD_LAT", SD_LAT)
				.addParams("SD_PCOUNTMIN", SD_PCOUNTMIN_)
				.addParams("SD_PCOUNTMAX", SD_PCOUNTMAX_)
				.addParams("SD_PAYMONEY", SD_PAYMONEY)
				.addParams("SD_PAYWAY", SD_PAYWAY).addParams("SD_TIME", SD_TIME)
				.addParams("SD_SCORE", SD_SCORE)
				.addFile("file_", "file_", new File(headImageUri)).build()
				.execute(new MyCallback() {

			@Override
			public void onFailure(Exception exception, String message,
					String code) {
				createDialog.dismiss();
				Toast.makeText(ReleaseActivity.this, "程序错误",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(JSONObject valueObjct, String code) {
				// Code "1" is success: other screens are notified through ReleaseEventBus, the
				// login cache is refreshed and the screen closes; the other codes only show a
				// message.
				if (code.equals("1")) {
					Toast.makeText(ReleaseActivity.this, "发布约会成功",
							Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post(new ReleaseEventBus(true));
					HttpParams.refreshLoginCache(ReleaseActivity.this);
					finish();
				} else if (code.equals("2")) {
					Toast.makeText(ReleaseActivity.this, "发布失败",
							Toast.LENGTH_SHORT).show();
				} else if (code.equals("-1")) {
					Toast.makeText(ReleaseActivity.this, "参数错误",
							Toast.LENGTH_SHORT).show();
				} else if (code.equals("400")) {
					Toast.makeText(ReleaseActivity.this, "秘钥错误",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ReleaseActivity.this,
							valueObjct.toString() + "--" + code,
							Toast.LENGTH_SHORT).show();
				}
				// Runs for every code, so the dialog is dismissed even after finish() on success.
				createDialog.dismiss();
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the first open picker, checked in the order time, payment type, money,
		// invite count, and closes the screen only when none is showing; super is not called for
		// this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (pvTime != null && pvTime.isShowing()) {
					pvTime.dismiss();
				} else if (pvPayType != null && pvPayType.isShowing()) {
					pvPayType.dismiss();
				} else if (pvPayMoney != null && pvPayMoney.isShowing()) {
					pvPayMoney.dismiss();
				} else if (mpvNumber != null && mpvNumber.isShowing()) {
					mpvNumber.dismiss();
				} else {
					finish();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// 请求地址返回的结果
			if (resultCode == MAP_ACTIVITY && data != null) {
				SD_LAT = data.getStringExtra("latitude");
				SD_LON = data.getStringExtra("longitude");
				SNIPPET = data.getStringExtra("snippet");
				TITLE = data.getStringExtra("title");
				// Only the place title is shown; the coordinates and snippet stay in the fields
				// for submitData and the next map launch.
				address_sub.setText(TITLE);
			} else {
				pickUtil.pickResult(requestCode, resultCode, data);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * After a successful login, the login dialog is closed and initData reloads the model, name
	 * and head image.
	 */
	public void onEventMainThread(LoginEventBus leb) {
		if (leb.getIsLogin()) {
			rdu.dismiss();
			initData();
		}
	}

	@Override
	public void releaseMemory() {
		// Undoes the register call in onPreOnCreate so events stop reaching this activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * @param moneyEventBus
	 *            充值返回
	 */
	public void onEventMainThread(MineMoneyEventBus moneyEventBus) {
		// Reloads the login model after a money event so the balance check in submitData uses the
		// new value.
		if (moneyEventBus.isMoney()) {
			rdu.dismiss();
			initData();
		}
	}

	@Override
	public void initView() {
		try {
			release_name = (TextView) findViewById(R.id.release_name);
			release_jian = (Button) findViewById(R.id.release_jian);
			release_jian.setOnClickListener(this);
			release_jia = (Button) findViewById(R.id.release_jia);
			release_jia.setOnClickListener(this);
			release_number = (TextView) findViewById(R.id.release_number);
			release_headImage = (CircleImageView) findViewById(R.id.release_headImage);
			release_time = (RelativeLayout) findViewById(R.id.release_time);
			release_time.setOnClickListener(this);
			release_payto = (RelativeLayout) findViewById(R.id.release_payto);
			release_payto.setOnClickListener(this);
			release_moneyto = (RelativeLayout) findViewById(R.id.release_moneyto);
			release_moneyto.setOnClickListener(this);
			release_main_rl = (RelativeLayout) findViewById(R.id.release_main_rl);
			release_numberto = (RelativeLayout) findViewById(R.id.release_numberto);
			release_numberto.setOnClickListener(this);
			release_submit = (Button) findViewById(R.id.release_submit);
			release_submit.setOnClickListener(this);
			release_head_title = (EditText) findViewById(R.id.release_head_title);
			release_info = (RelativeLayout) findViewById(R.id.release_info);
			time_sub = (TextView) findViewById(R.id.time_sub);
			numberto_sub = (TextView) findViewById(R.id.numberto_sub);
			moneyto_sub = (TextView) findViewById(R.id.moneyto_sub);
			payto_sub = (TextView) findViewById(R.id.payto_sub);
			release_addresse = (RelativeLayout) findViewById(R.id.release_addresse);
			release_addresse.setOnClickListener(this);
			address_sub = (TextView) findViewById(R.id.address_sub);
			release_image_headBG = (ImageView) findViewById(R.id.release_image_headBG);
			release_image_headBG.setOnClickListener(this);
			release_head_foot = (RelativeLayout) findViewById(R.id.release_head_foot);

			// The pickers must exist before onClick or onKeyDown use them; any exception here is
			// only printed, leaving later views and pickUtil null.
			initPickerView();
			pickUtil = new PhotoPickUtil(this,
					new PhotoPickUtil.OnPhotoPickedlistener() {

						@Override
						public void photoPicked(String path, Bitmap bmp,
								String ImagePath) {
							int[] bitmapWorH = Utils.getBitmapWorH(ImagePath);
							// Keeps only images wider than 630 and taller than 350; a 960×530 crop
							// is kept, while a 600×400 one is deleted and the user is told it is
							// too small.
							if (bitmapWorH[0] > 630 && bitmapWorH[1] > 350) {
								headImageUri = ImagePath;
								release_image_headBG.setImageURI(Uri
										.fromFile(new File(headImageUri)));
							} else {
								Utils.deleteFile(ImagePath);
								Toast.makeText(ReleaseActivity.this, "图片太小了",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			// Minimum width 180 and height 100 handed to PhotoPickUtil, separate from the 630×350
			// check in the callback above.
			pickUtil.setBitmapMinWidth(180);
			pickUtil.setBitmapMinHeight(100);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
