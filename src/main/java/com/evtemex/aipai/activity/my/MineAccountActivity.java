/*
 * Shows the logged-in user's balance from the stored login and opens the account detail,
 * withdrawal and top-up screens. The activity registers with the default EventBus in initView and
 * unregisters in releaseMemory, and these two calls must stay paired. While registered, a
 * MineMoneyEventBus event whose isMoney is true reloads the model from ConfigurationVariable and
 * redraws the balance.
 */
package com.evtemex.aipai.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.model.eventbus.MineMoneyEventBus;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.SharedPreferencesSava;
import de.greenrobot.event.EventBus;

public class MineAccountActivity extends BaseActivity implements View.OnClickListener {

	private Button mine_account_backImage, mine_account_topup,mine_account_withdrawal;
	private ImageView mine_account_other;
	private TextView mine_account_moenyb;
	private LoginModel loginMode;

	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_account);
	}

	@Override
	public void initView() {
		EventBus.getDefault().register(this);
		mine_account_backImage = (Button) findViewById(R.id.mine_account_backImage);
		mine_account_topup = (Button) findViewById(R.id.mine_account_topup);
		mine_account_moenyb = (TextView) findViewById(R.id.mine_account_moenyb);
		loginMode = (LoginModel) SharedPreferencesSava.getInstance().getObject(
				this, "Login", "user");
		mine_account_withdrawal = (Button) findViewById(R.id.mine_account_withdrawal);
		mine_account_other = (ImageView) findViewById(R.id.mine_account_other);
	}

	@Override
	public void initData() {
		mine_account_other.setOnClickListener(this);
		mine_account_topup.setOnClickListener(this);
		mine_account_backImage.setOnClickListener(this);
		mine_account_withdrawal.setOnClickListener(this);
		// Assumes a login is stored; a null loginMode throws here.
		mine_account_moenyb.setText(loginMode.getSM_MOENYB() + "");
	}

	@Override
	public void releaseMemory() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_account_backImage:
			MineAccountActivity.this.finish();
			break;
		case R.id.mine_account_other:
			// 账户明细
			openActivity(MineAccountDetailActivity.class);
			break;
		case R.id.mine_account_withdrawal:
			// 申请提现
			openActivity(MineAccountWithdrawalActivity.class);
			break;
		case R.id.mine_account_topup:
			// 开始充值
			openActivity(MineAccountTopupActivity.class);
			break;
		}
	}
	
	/**
	 * EventBus delivers this handler on the main thread because of its onEventMainThread name, so
	 * it can update the TextView directly; events where isMoney is false are ignored.
	 */
	public void onEventMainThread(MineMoneyEventBus moneyEventBus){
		if(moneyEventBus.isMoney()){
			loginMode = ConfigurationVariable.getLoginModel();
			mine_account_moenyb.setText(loginMode.getSM_MOENYB() + "");
		}
	}
}
