/*
 * createDialog builds the dialog with its theme and layout and makes it ignore touches outside it.
 * Each onStart then restarts the spin animation.
 */
package com.evtemex.aipai.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;

import com.evtemex.aipai.R;

/**
 * Modal loading dialog (layout progress_dialog) whose image spins while it shows.
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static MyProgressDialog createDialog(Context context) {
		MyProgressDialog dialog = new MyProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.progress_dialog);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Started in onStart, so the image spins again each time the dialog is shown.
		findViewById(R.id.loadingImageView).startAnimation(
				AnimationUtils.loadAnimation(getContext(), R.anim.progress_round));
	}
}
