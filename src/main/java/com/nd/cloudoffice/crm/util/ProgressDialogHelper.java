/*
 * Keeps one static ProgressDialog shared by all callers and reuses it for successive messages. The
 * public showProgressDialog overloads resolve resource ids and defaults (not indeterminate,
 * cancelable), then the private overload resets and reshows the dialog, with getProgressDialog
 * recreating it when the activity changes. dismissProgressDialog and cancelling both drop the
 * reference, so the next show builds a fresh dialog.
 */
package com.nd.cloudoffice.crm.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 进度框帮助类
 * 
 */
public class ProgressDialogHelper {
	/**
	 * One dialog is shared by all callers; it stays tied to the activity it was created with
	 * until it is dropped, canceled, or another activity asks for it.
	 */
	private static ProgressDialog mProgressDialog = null;

	public ProgressDialogHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private static ProgressDialog getProgressDialog(final Activity context) {
		// A dialog owned by another activity is dismissed and replaced rather than reused.
		if(null != mProgressDialog && mProgressDialog.getOwnerActivity() != context) {
			dismissProgressDialog();
			mProgressDialog = null;
		}
		if(null == mProgressDialog) {
			// ProgressDialog.show already displays the new dialog; the caller's later dismiss and
			// show apply the real title and message.
			mProgressDialog =  ProgressDialog.show(context, "", "", false, true);
			mProgressDialog.setOwnerActivity(context);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Clears the field only when the cancelled dialog is still the current one, so
					// cancelling an old dialog cannot drop its replacement.
					if (mProgressDialog == dialog) {
						mProgressDialog = null;
					}
				}
			});
		}
		return mProgressDialog;
	}
	
	public static void showProgressDialog(final Activity context, final int msg){
		showProgressDialog(context, "", context.getString(msg));
	}

	public static void showProgressDialog(final Activity context, final int title, final int msg){
		showProgressDialog(context, context.getString(title), context.getString(msg));
	}

	public static void showProgressDialog(final Activity context, final String msg){
		showProgressDialog(context, "", msg);
	}

	public static void showProgressDialog(final Activity context, final String title, final String msg){
		showProgressDialog(context, title, msg,false,true);
	}

	public static void showProgressDialog(final Activity context, final String title, final String msg, final boolean indeterminate, final boolean cancelable){
		showProgressDialog(context,title,msg,indeterminate,cancelable,true);
	}

	private static void showProgressDialog(final Activity context,
			final String title, final String msg, final boolean indeterminate, final boolean cancelable, final boolean repeat) {
		// Does nothing for a null or finishing activity.
		if (null != context && !context.isFinishing()) {
			try {
				getProgressDialog(context).dismiss();
				getProgressDialog(context).setTitle(title);
				getProgressDialog(context).setMessage(msg);
				getProgressDialog(context).setIndeterminate(indeterminate);
				getProgressDialog(context).setCancelable(cancelable);

				getProgressDialog(context).show();
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure the dialog is dropped and the whole sequence retried once with a
				// new dialog; repeat=false stops further retries.
				dismissProgressDialog();
				mProgressDialog = null;
				
				if(repeat){
					showProgressDialog(context,title,msg,indeterminate,cancelable,false);
				}
			}
		}
	}

	public static void dismissProgressDialog() {
		try {
			if (null != mProgressDialog) {
				mProgressDialog.dismiss();
				// Clearing the field makes the next show create a dialog instead of reusing a
				// dismissed one.
				mProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
