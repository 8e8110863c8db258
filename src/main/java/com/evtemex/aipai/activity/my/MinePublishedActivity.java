/*
 * Shows a user's published activities on two tabs, pending and completed. It is a plain
 * FragmentActivity that does its own setup in onCreate. onCreate sets the window flags and the
 * layout, then initView finds the views, and initData selects tab 0 and attaches the listeners.
 * setTabSelection hides any fragment already created and adds or shows the chosen one in a single
 * transaction, so each tab's fragment is built once and then kept.
 */
package com.evtemex.aipai.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.fragment.my.MinePublishedCompletedgFragment;
import com.evtemex.aipai.fragment.my.MinePublishedPendingFragment;

/**
 * 发布的活动
 */
public class MinePublishedActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TextView com_title;
	private Button backImage;
	private RadioGroup mine_pubed_radioGroup;
	private RadioButton mine_pubed_unfinshed;
	private RadioButton mine_pubed_finshed;
	private MinePublishedPendingFragment minePublishedPendingFragment;
	private MinePublishedCompletedgFragment minePublishedCompletedgFragment;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the title bar; requestWindowFeature must come before setContentView, or Android
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the soft keyboard hidden when the screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_mine_published);
		// initView has to run first because initData uses the radio group, back button and title
		// that it looks up.
		initView();
		initData();
	}

	public void initView() {
		com_title = (TextView) findViewById(R.id.com_title);
		backImage = (Button) findViewById(R.id.backImage);
		mine_pubed_radioGroup = (RadioGroup) findViewById(R.id.mine_pubed_radioGroup);
		mine_pubed_unfinshed = (RadioButton) findViewById(R.id.mine_pubed_unfinshed);
		mine_pubed_finshed = (RadioButton) findViewById(R.id.mine_pubed_finshed);
	}

	public void initData() {
		// Tab 0 is shown before the listener is attached; setTabSelection does not change which
		// radio is checked, so no listener call results from it.
		setTabSelection(0);
		backImage.setOnClickListener(this);
		mine_pubed_radioGroup.setOnCheckedChangeListener(this);
		com_title.setText("发布的活动");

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
		// The unfinished radio maps to index 0 (pending) and the finished radio to index 1
		// (completed).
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
	 *            每个tab页对应的下标。0表示发布待审核，1表示已发布审核完毕，
	 */
	public void setTabSelection(int index) {
		// All the hides, plus the add or show, go into one transaction committed at the end, so
		// the swap appears in one step.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (minePublishedPendingFragment == null) {
				minePublishedPendingFragment = new MinePublishedPendingFragment();
				transaction.add(R.id.mine_published_frament_content, minePublishedPendingFragment);
			} else {
				transaction.show(minePublishedPendingFragment);
			}
			break;
		case 1:
			// Created on first use and kept afterwards; later selections only show it, so the
			// hidden fragment is not rebuilt when tabs switch.
			if (minePublishedCompletedgFragment == null) {
				minePublishedCompletedgFragment = new MinePublishedCompletedgFragment();
				transaction.add(R.id.mine_published_frament_content, minePublishedCompletedgFragment);
			} else {
				transaction.show(minePublishedCompletedgFragment);
			}
			break;
		}
		transaction.commit();
	}

	/**
	 * Hides every fragment that exists; a null field means that tab has not been opened yet.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (minePublishedPendingFragment != null) {
			transaction.hide(minePublishedPendingFragment);
		}
		if (minePublishedCompletedgFragment != null) {
			transaction.hide(minePublishedCompletedgFragment);
		}
	}

}
