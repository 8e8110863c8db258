/*
 * Shows the people signed up for one activity on two tabs, not yet accepted and accepted, and
 * reuses the published-activities layout with renamed radio labels. initView stores the "sd_id"
 * extra in the static did field before any fragment exists. initData then selects tab 0 and
 * attaches the listeners. setTabSelection hides any fragment already created, then adds the chosen
 * fragment on first use or shows the kept instance, committing one transaction per switch.
 */
package com.evtemex.aipai.activity.my;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.base.BaseFragmentActivity;
import com.evtemex.aipai.fragment.my.MineRegistrationNumberHasFragment;
import com.evtemex.aipai.fragment.my.MineRegistrationNumberNotFragment;

/**
 * 报名人数
 */
public class MineRegistrationNumberActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Static, so there is one value per process. Each opening of this screen overwrites it, and it
	 * stays set after the activity finishes. It starts as an empty string, and getStringExtra sets
	 * it to null when the extra is missing.
	 */
	public static String did = "";
	private TextView com_title;
	private Button backImage;
	private RadioGroup mine_pubed_radioGroup;
	private RadioButton mine_pubed_unfinshed;
	private RadioButton mine_pubed_finshed;
	MineRegistrationNumberHasFragment registrationNumberHasFragment;
	MineRegistrationNumberNotFragment registrationNumberNotFragment;

	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_published);
	}

	@Override
	public void initView() {
		// Read first, so did is set before initData creates the first tab's fragment.
		did = getIntent().getStringExtra("sd_id");
		com_title = (TextView) findViewById(R.id.com_title);
		backImage = (Button) findViewById(R.id.backImage);
		mine_pubed_radioGroup = (RadioGroup) findViewById(R.id.mine_pubed_radioGroup);
		mine_pubed_unfinshed = (RadioButton) findViewById(R.id.mine_pubed_unfinshed);
		mine_pubed_finshed = (RadioButton) findViewById(R.id.mine_pubed_finshed);
	}

	@Override
	public void initData() {
		setTabSelection(0);
		// Labels for the shared layout: index 0 is not accepted, index 1 is accepted.
		mine_pubed_unfinshed.setText("| " + "未接受");
		mine_pubed_finshed.setText("| " + "已接受");
		backImage.setOnClickListener(this);
		mine_pubed_radioGroup.setOnCheckedChangeListener(this);
		com_title.setText("报名人数");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImage:
			finish();
			break;
		}
	}

	@Override
	public void releaseMemory() {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The unfinished radio selects index 0 and the finished radio selects index 1; any other
		// id is ignored.
		switch (checkedId) {

		case R.id.mine_pubed_unfinshed:
			setTabSelection(0);
			break;
		case R.id.mine_pubed_finshed:
			setTabSelection(1);
			break;
		default:
			break;
		}

	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示未接受，1表示已接受，
	 */
	public void setTabSelection(int index) {
		// One transaction per switch: hide every existing fragment, then add or show the chosen
		// one.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			// The fragment is added only once; after that the kept instance is shown.
			if (registrationNumberNotFragment == null) {
				registrationNumberNotFragment = new MineRegistrationNumberNotFragment();
				transaction.add(R.id.mine_published_frament_content, registrationNumberNotFragment);
			} else {
				transaction.show(registrationNumberNotFragment);
			}
			break;
		case 1:
			if (registrationNumberHasFragment == null) {
				registrationNumberHasFragment = new MineRegistrationNumberHasFragment();
				transaction.add(R.id.mine_published_frament_content, registrationNumberHasFragment);
			} else {
				transaction.show(registrationNumberHasFragment);
			}
			break;
		}
		transaction.commit();
	}

	/**
	 * Either field may still be null if its tab has never been chosen.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (registrationNumberNotFragment != null) {
			transaction.hide(registrationNumberNotFragment);
		}
		if (registrationNumberHasFragment != null) {
			transaction.hide(registrationNumberHasFragment);
		}
	}

}
