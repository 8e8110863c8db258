/*
 * Receives WeChat SDK payment results and reports a successful top-up to the server. onPreOnCreate
 * builds and registers the API and passes the launching intent to handleIntent, and onNewIntent
 * does the same for later intents, so both paths end in onReq or onResp. For payment responses, an
 * error or a cancellation shows a toast and closes the activity, while success calls Network. When
 * the server answers code "1", the returned balance is stored in the login model, a
 * MineMoneyEventBus event is posted, and the activity closes.
 */
package com.evtemex.aipai.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.evtemex.aipai.activity.my.MineAccountPayActivity;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.model.eventbus.MineMoneyEventBus;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.http.HttpParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import de.greenrobot.event.EventBus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	/**
	 * Created in onPreOnCreate, so onNewIntent relies on that having run first.
	 */
	private IWXAPI api;
	private LoginModel loginModel;
	
	@Override
	public void onReq(BaseReq req) {
		Log.i("my", "onPayFinish, errCode = " + req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: response type of a WeChat payment
		if (resp.getType() == 5) {
			// Only codes -1, -2 and 0 are handled; any other code leaves the activity open with no
			// message.
			switch (resp.errCode) {
			case -1:
				Toast.makeText(this, "服务器异常！", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case -2:
				Toast.makeText(this, "支付取消！", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 0:
				Network();
				break;
			}

		}
	}
	private void Network() {
		Map<String, String> tokenAndTime = HttpParams.getTokenAndTime();
		String token = tokenAndTime.get("token");
		String timespan = tokenAndTime.get("timespan");
		
		loginModel = ConfigurationVariable.getLoginModel();
		// The amount comes from a static field on the pay screen, and pb is sent as ten times it:
		// money 5 gives pb 50.
		int parseInt = MineAccountPayActivity.money;
		
		OkHttpUtils.post().url(MineHttp.getPaysuccess())
				.addParams("system", "android").addParams("token", token)
				.addParams("timespan", timespan)
				.addParams("key", loginModel.getSM_KEY())
				.addParams("mid", loginModel.getSM_ID())
				.addParams("money", parseInt+"")
				.addParams("pb", parseInt * 10 + "").build()
				.execute(new MyCallback() {

					@Override
					public void onSuccess(JSONObject valueObjct, String code) {

						try {
							// On code "1" value is the new balance, otherwise it is the server's
							// message. A missing key throws into the catch, which reports through
							// onFailure.
							String  value = valueObjct.getString("value");
							if (code.equals("1")) {
								Toast.makeText(WXPayEntryActivity.this, "支付成功,当前余额为："+value+"!", 0).show();
								loginModel.setSM_MOENYB(value);
								ConfigurationVariable.setLoginModel(loginModel);
								EventBus.getDefault().post(new MineMoneyEventBus(true));
								finish();
							} else {
								    // A non-success code keeps the activity open so the user sees
								    // the message.
								    Toast.makeText(WXPayEntryActivity.this, value+"!", 0).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							onFailure(e, "客户端错误", "0");
						}

					}

					@Override
					public void onFailure(Exception exception, String errmsg,
							String errcode) {

						Toast.makeText(WXPayEntryActivity.this, errmsg, 0).show();
						
					}
				});
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Updating the intent makes later getIntent calls return this one rather than the
		// launching intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}


	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}


	@Override
	public void initView() {
		
	}


	@Override
	public void initData() {
		
	}


	@Override
	public void releaseMemory() {
		
	}
	

}
