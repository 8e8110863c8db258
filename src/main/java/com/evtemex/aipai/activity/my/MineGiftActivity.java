/*
 * Shows a user's gifts on two tabs and reuses the published-activities layout with its radio
 * labels renamed. Checking a radio button calls setTabSelection. That method hides every fragment
 * already created, then adds or shows the fragment for the chosen tab inside
 * mine_published_frament_content, all in one committed transaction. The first tab is selected in
 * initData before the checked-change listener is attached.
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
import com.evtemex.aipai.fragment.my.MineGiftHasFragment;
import com.evtemex.aipai.fragment.my.MineGiftNotFragment;

/**
 * 我的礼品
 */
public class MineGiftActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TextView com_title;
	private Button backImage;
	private RadioGroup mine_pubed_radioGroup;
	private RadioButton mine_pubed_unfinshed;
	private RadioButton mine_pubed_finshed;
	/**
	 * Created on the first selection of tab 0 and kept, so later switches only show it again.
	 */
	private MineGiftNotFragment mineGiftNotFragment;
	private MineGiftHasFragment mineGiftHasFragment;

	@Override
	public void initView() {
		com_title = (TextView) findViewById(R.id.com_title);
		backImage = (Button) findViewById(R.id.backImage);
		mine_pubed_radioGroup = (RadioGroup) findViewById(R.id.mine_pubed_radioGroup);
		mine_pubed_unfinshed = (RadioButton) findViewById(R.id.mine_pubed_unfinshed);
		mine_pubed_finshed = (RadioButton) findViewById(R.id.mine_pubed_finshed);
	}

	@Override
	public void initData() {
		setTabSelection(0);
		// Relabels the shared activity_mine_published layout for this screen, with index 0 on the
		// unfinished radio and index 1 on the finished one.
		mine_pubed_unfinshed.setText("| " + "未笑纳");
		mine_pubed_finshed.setText("| " + "已笑纳");
		backImage.setOnClickListener(this);
		mine_pubed_radioGroup.setOnCheckedChangeListener(this);
		com_title.setText("我的礼物");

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
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The two radio ids map to indices 0 and 1; any other id is ignored.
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
	 *            每个tab页对应的下标。0表示未笑纳，1表示已笑纳，
	 */
	public void setTabSelection(int index) {
		// Hiding and adding or showing happen in one transaction, so after commit only the
		// selected fragment is visible.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideFragments(transaction);
		switch (index) {
		// Index 0 adds the fragment only the first time and shows the kept instance after that.
		case 0:
			if (mineGiftNotFragment == null) {
				mineGiftNotFragment = new MineGiftNotFragment();
				transaction.add(R.id.mine_published_frament_content, mineGiftNotFragment);
			} else {
				transaction.show(mineGiftNotFragment);
			}
			break;
		case 1:
			mineGiftHasFragment = new MineGiftHasFragment();
			transaction.add(R.id.mine_published_frament_content, mineGiftHasFragment);
			break;
		}
		transaction.commit();
	}

	/**
	 * The null checks are needed because each fragment field stays null until its tab is first
	 * chosen.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mineGiftNotFragment != null) {
			transaction.hide(mineGiftNotFragment);
		}
		if (mineGiftHasFragment != null) {
			transaction.hide(mineGiftHasFragment);
		}
	}

	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_published);
	}

	@Override
	public void releaseMemory() {

	}

}
