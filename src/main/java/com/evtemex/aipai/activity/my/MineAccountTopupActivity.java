/*
 * Offers six top-up amounts. initView labels each row and routes its taps to onClick, and initData
 * shows the stored balance. A tap opens MineAccountPayActivity with the amount as the "money"
 * extra and closes this screen.
 */
package com.evtemex.aipai.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.ConfigurationVariable;

/**
 * Top up: shows the balance and six preset amounts in yuan; tapping one opens the payment screen
 * for that amount.
 */
public class MineAccountTopupActivity extends BaseActivity implements View.OnClickListener {

	/** The preset amounts in yuan, in the order of the six rows. */
	private static final int[] AMOUNTS = { 10, 20, 50, 100, 200, 500 };
	/**
	 * ROWS, LABELS and AMOUNTS are parallel: index i links a row view, its label and its amount.
	 * Both loops run over ROWS.length, so all three arrays must keep the same length.
	 */
	private static final int[] ROWS = { R.id.mine_account_topup_img1, R.id.mine_account_topup_img2,
			R.id.mine_account_topup_img3, R.id.mine_account_topup_img4, R.id.mine_account_topup_img5,
			R.id.mine_account_topup_img6 };
	private static final int[] LABELS = { R.id.mine_account_topup_money_1, R.id.mine_account_topup_money_2,
			R.id.mine_account_topup_money_3, R.id.mine_account_topup_money_4, R.id.mine_account_topup_money_5,
			R.id.mine_account_topup_money_6 };

	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mine_account_topup);
	}

	@Override
	public void initView() {
		// Each label shows the yuan amount and ten times it as coins, e.g. 50 gives "50元（500派币）".
		for (int i = 0; i < ROWS.length; i++) {
			findViewById(ROWS[i]).setOnClickListener(this);
			((TextView) findViewById(LABELS[i])).setText(AMOUNTS[i] + "元（" + AMOUNTS[i] * 10 + "派币）");
		}
	}

	@Override
	public void initData() {
		// The balance comes from the login model held in ConfigurationVariable, not from a
		// request.
		LoginModel loginModel = ConfigurationVariable.getLoginModel();
		((TextView) findViewById(R.id.mine_account_tv_money)).setText(loginModel.getSM_MOENYB() + "");
	}

	@Override
	public void onClick(View v) {
		// Linear match on the view id; e.g. tapping the third row passes 50.
		for (int i = 0; i < ROWS.length; i++) {
			if (v.getId() == ROWS[i]) {
				Intent intent = new Intent(this, MineAccountPayActivity.class);
				intent.putExtra("money", AMOUNTS[i]);
				startActivity(intent);
				// Closing here means leaving the payment screen does not return to this one.
				finish();
			}
		}
	}

	@Override
	public void releaseMemory() {
	}
}
