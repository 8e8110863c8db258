/*
 * Shows a release page with the stored user's name and head image and an amount that plus and
 * minus buttons step by 10. layout inflates release_main once and caches it. initFragment binds
 * the views through initView and then fills them through initData. releaseMemory detaches the
 * cached view from its parent.
 */
package com.evtemex.aipai.fragment.release;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.base.BaseFragment;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.widget.CircleImageView;

public class ReleaseFragment extends BaseFragment implements View.OnClickListener {
	private TextView release_name, release_number;
	private Button release_jian, release_jia;
	private View view;
	private LoginModel loginMode;
	private CircleImageView release_headImage;

	@Override
	public View layout(LayoutInflater inflater) {
		if (view == null) {
			view = inflater.inflate(R.layout.release_main, null);

		}
		return view;

	}

	@Override
	public void initFragment() {
		RelativeLayout rl = (RelativeLayout) view
				.findViewById(R.id.release_main_rl);
		// The root layout gets this listener, but its id falls to the default case, so clicks on
		// it do nothing.
		rl.setOnClickListener(this);
		initView();
		// Must follow initView, because initData writes into release_name and release_headImage.
		initData();
	}

	// 给绑定数据
	public void initData() {
		loginMode = (LoginModel) SharedPreferencesSava.getInstance().getObject(
				getContext(), "Login", "user");
		// Expects a stored login to exist, since loginMode is dereferenced without a check.
		release_name.setText(loginMode.getSM_NAME());

		// Uses the same id + SM_HIMGSQ + ".jpg" URL as the profile page, with head-image options
		// sized 100.
		BitmapManager.showOnlineHeadImageView(
				GlobalImageOptionSet.getHeadImg(100), release_headImage,
				"http://203.0.113.1/images/headimage/" + loginMode.getSM_ID()
						+ loginMode.getSM_HIMGSQ() + ".jpg");

	}

	public void initView() {
		// 昵称
		release_name = (TextView) view.findViewById(R.id.release_name);
		// 减号
		release_jian = (Button) view.findViewById(R.id.release_jian);
		release_jian.setOnClickListener(this);
		// 加号
		release_jia = (Button) view.findViewById(R.id.release_jia);
		release_jia.setOnClickListener(this);
		// 金额
		release_number = (TextView) view.findViewById(R.id.release_number);
		// 头像
		release_headImage = (CircleImageView) view
				.findViewById(R.id.release_headImage);
	}

	/**
	 * 加减金额，每次10
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_jian:
			// The amount text must parse as an integer for either button to work.
			int numberjian = Integer.parseInt(release_number.getText()
					.toString().trim());
			// Subtracts only while the amount is above 10, so this button never takes it below 10:
			// 20 becomes 10, and 10 stays 10.
			if (numberjian > 10) {
				numberjian -= 10;
				release_number.setText(String.valueOf(numberjian));
			}
			break;

		case R.id.release_jia:
			int numberjia = Integer.parseInt(release_number.getText().toString()
					.trim());
			// There is no upper bound; each press adds 10.
			numberjia += 10;
			release_number.setText(String.valueOf(numberjia));
			break;

		default:
			break;
		}
	}

	@Override
	public void releaseMemory() {
		if (view != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
