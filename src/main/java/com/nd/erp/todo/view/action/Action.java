/*
 * Base class for the task popups. It holds the listener that receives a popup's outcome, a shared
 * date format, a main-thread handler and one lazily built progress dialog. A subclass inflates a
 * layout, opens it with showPopup, and then calls notifyDone, notifyCancel or notifyFail from its
 * button handlers.
 */
package com.nd.erp.todo.view.action;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Action {

	public static final String CODE_REWORK = "02";
	public static final String CODE_STOP = "07";
	public static final String CODE_REQUEST_DELAY = "08";
	public static final String CODE_REFUSEDELAY = "11";
	public static final String CODE_REFUSE = "12";
	/**
	 * Shared by all subclasses: 24-hour time to the minute, used both for display and for the
	 * deadline sent to the server.
	 */
	protected static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
	/**
	 * Bound to the main looper so background work can post UI updates.
	 */
	protected static final Handler sHandler = new Handler(Looper.getMainLooper());
	
	private ActionListener mActionListener;

	public Action(ActionListener listener) {
		mActionListener = listener;
	}
	
	/**
	 * The popup takes the parent's size, and the negative vertical offset lays it over the parent
	 * rather than below it. Being focusable and outside-touchable with a non-null background lets
	 * a tap outside close it.
	 */
	protected PopupWindow showPopup(View v, View parent) {
		final PopupWindow popup = new PopupWindow(v);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		popup.setWidth(parent.getWidth());
		popup.setHeight(parent.getHeight());
		popup.showAsDropDown(parent, 0, -parent.getHeight());

		popup.update();
		return popup;
	}

	protected void notifyCancel() {
		// The listener is called without a null check, so a non-null listener must be passed to
		// the constructor.
		mActionListener.onCancel();
	}

	protected void notifyFail() {
		mActionListener.onFail();
	}

	protected void notifyDone(Object result) {
		mActionListener.onDone(result);
	}
	private ProgressDialog myProgressDialog;

	protected void showProgressDialog(Context context, String msg) {
		// Built once with the first context and reused after that; later calls only replace the
		// message, and msg must not be null because it is trimmed.
		if (myProgressDialog == null) {
			myProgressDialog = new ProgressDialog(context);
			myProgressDialog.setCancelable(true);
			myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		myProgressDialog.setMessage(msg.trim());
		myProgressDialog.show();
	}

	protected void hideProgressDialog() {
		// Cancelling only while showing makes a hide call without a matching show harmless.
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.cancel();
		}
	}
	
	
}
