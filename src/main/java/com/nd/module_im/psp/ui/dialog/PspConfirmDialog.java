/*
 * Shows an AlertDialog whose window content is replaced by a custom layout with a title, a message
 * and two text buttons. The constructor shows the dialog at once, so callers fill in the text and
 * listeners afterwards with the setters. dismiss closes it.
 */
package com.nd.module_im.psp.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nd.module_im.R;

public class PspConfirmDialog {

	private TextView titleView;
	private TextView valueView;

	private TextView leftButton;
	private TextView rightButton;
	private AlertDialog alertDialog;

	public PspConfirmDialog(Context context) {

		// The dialog is shown before setContentView so that AlertDialog has already built its
		// window; the custom layout then replaces that content, and the four views can only be
		// found after this.
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();

		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.im_psp_dialog_psp_op);
		titleView = (TextView) window.findViewById(R.id.tv_title);
		valueView = (TextView) window.findViewById(R.id.tv_value);
		leftButton = (TextView) window.findViewById(R.id.tv_clickable_left);
		rightButton= (TextView) window.findViewById(R.id.tv_clickable_right);

	}

	/**
	 * Returns false rather than throwing if the dialog was never created.
	 */
	public boolean isShow() {

		return alertDialog != null && alertDialog.isShowing();
	}

	public void setTitle(String title) {

		titleView.setText(title);
	}

	public void setTitle(int resId) {

		titleView.setText(resId);
	}

	public void setValue(String titleValue) {

		valueView.setText(titleValue);
	}

	public void setValue(int resId) {

		valueView.setText(resId);
	}

	/**
	 * Both buttons share one listener, so the listener must tell them apart by view id
	 * (tv_clickable_left or tv_clickable_right).
	 */
	public void setLisener(View.OnClickListener listener) {

		leftButton.setOnClickListener(listener);
		rightButton.setOnClickListener(listener);

	}

	/**
	 * The right button is the positive one; this replaces any listener set earlier through
	 * setLisener.
	 */
	public void setPositiveButton(String titleValue, View.OnClickListener listener) {
		rightButton.setText(titleValue);
		rightButton.setOnClickListener(listener);
	}

	/**
	 * The left button is the negative one, mirroring setPositiveButton.
	 */
	public void setNegativeButton(String titleValue, View.OnClickListener listener) {
		leftButton.setText(titleValue);
		leftButton.setOnClickListener(listener);
	}

	public void dismiss() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

}
