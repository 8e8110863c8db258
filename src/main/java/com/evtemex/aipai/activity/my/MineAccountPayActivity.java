package com.evtemex.aipai.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.model.eventbus.MineMoneyEventBus;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * Pays the chosen amount with WeChat Pay. The amount in yuan is kept in money, which
 * wxapi.WXPayEntryActivity reads when WeChat reports the payment; the screen closes once the
 * balance has changed (MineMoneyEventBus).
 */
public class MineAccountPayActivity extends BaseActivity implements View.OnClickListener {

	/** The amount in yuan of the payment under way. */
	public static int money;

	private static final String APP_ID = "YOUR_WX_APP_ID";

	private int amount;

	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_account_method);
	}

	@Override
	public void initView() {
		EventBus.getDefault().register(this);
		amount = getIntent().getIntExtra("money", 0);
		((TextView) findViewById(R.id.mine_account_method_money)).setText("¥" + amount);
		findViewById(R.id.mine_account_method_money_btn).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		money = amount;
		IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		api.sendReq(req);
	}

	public void onEventMainThread(MineMoneyEventBus moneyEventBus) {
		if (moneyEventBus.isMoney()) {
			finish();
		}
	}

	@Override
	public void releaseMemory() {
		EventBus.getDefault().unregister(this);
	}
}
