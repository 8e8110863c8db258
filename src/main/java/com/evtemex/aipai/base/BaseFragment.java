package com.evtemex.aipai.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: onCreateView takes the root view from layout(inflater), then
 * initFragment sets it up; releaseMemory runs when the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = layout(inflater);
		initFragment();
		return view;
	}

	@Override
	public void onDestroyView() {
		releaseMemory();
		super.onDestroyView();
	}

	public abstract View layout(LayoutInflater inflater);

	public abstract void initFragment();

	public abstract void releaseMemory();

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
