/*
 * Builder keeps the texts and listeners, and create reads them once to inflate the layout, fill
 * its views and wire the two buttons. Setters may come in any order but must come before create.
 * Later calls do not change a dialog already built.
 */
package com.evtemex.aipai.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtemex.aipai.R;

/**
 * The app's confirm dialog (layout dialog_normal_layout): a title, a message and up to two
 * buttons, put together with CustomDialog.Builder.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private final Context context;
		/**
		 * Null means not set; create treats a null button text as a hidden button.
		 */
		private String title, message, positiveButtonText, negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** Without a title the layout's default one shows. */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/** A button without text is hidden; a click passes the dialog and BUTTON_POSITIVE/NEGATIVE on. */
		public CustomDialog create() {
			// Built with the R.style.Dialog theme.
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
			dialog.setContentView(layout);
			if (title != null) {
				((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			}
			((TextView) layout.findViewById(R.id.message)).setText(message);
			bindButton((Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
			bindButton((Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bindButton(Button button, String text, final DialogInterface.OnClickListener listener,
				final CustomDialog dialog, final int which) {
			// Only null hides a button; an empty string still shows one with no text.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			// The click does not dismiss the dialog itself; the listener gets the dialog and may
			// do so.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
