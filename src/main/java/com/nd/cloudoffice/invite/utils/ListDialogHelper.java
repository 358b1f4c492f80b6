/*
 * Builds and shows a full-width list dialog anchored to the bottom of the screen, with one row per
 * given string. Row taps go to the caller's listener. The cancel text and the outside view both
 * dismiss the dialog. The dialog is kept in one static field shared by showListDialog and
 * dismissDialog, so dismissDialog only reaches the dialog that was shown last.
 */
package com.nd.cloudoffice.invite.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.cloudoffice.invite.R;
import com.nd.cloudoffice.invite.adapter.ListDialogAdapter;

import java.util.List;

public class ListDialogHelper {
	/**
	 * Static, so each call to showListDialog overwrites the reference without dismissing a dialog
	 * shown earlier.
	 */
	private static Dialog mDialog = null;

	public static void showListDialog(Context context, List<String> data, AdapterView.OnItemClickListener listener) {
		// A null context returns quietly and shows nothing.
		if (context == null) {
			return;
		}
		try {
			mDialog = new Dialog(context, R.style.BottomDialogStyle);
			View dialogView = LayoutInflater.from(context).inflate(R.layout.cloudinvite_dialog_list, null);
			final ListView listView = (ListView) dialogView.findViewById(R.id.lsv_dialog);
			final View outSideView = dialogView.findViewById(R.id.view_outside);
			TextView TextView = (TextView) dialogView.findViewById(R.id.txv_cancel);
			TextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mDialog.dismiss();
				}
			});
			outSideView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mDialog.dismiss();
				}
			});
			ListDialogAdapter adapter = new ListDialogAdapter(data, context);
			listView.setAdapter(adapter);
			// Row taps only reach the caller's listener and the dialog stays open, so the caller
			// has to call dismissDialog itself.
			listView.setOnItemClickListener(listener);
			listView.setDividerHeight(1);
			mDialog.setContentView(dialogView);
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(true);

			// 调整dialog背景大小
			Window dialogWindow = mDialog.getWindow();
			// Bottom gravity, MATCH_PARENT width and WRAP_CONTENT height make a sheet as wide as
			// the screen and as tall as the list; the changes take effect only once they are
			// written back with setAttributes.
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			mDialog.show();

		} catch (Exception e) {
			// Any failure while building is only logged, so the caller gets no signal that nothing
			// was shown.
			Log.e("tag", e.toString());
		}
	}

	/**
	 * 关闭当前显示的dialog
	 */
	public static void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			try {
				mDialog.dismiss();
				mDialog = null;
			} catch (IllegalArgumentException e) {
				Log.e("tag", e.toString());
			} finally {
				// Clears the field even when dismiss throws, so a later call never dismisses a
				// stale dialog.
				mDialog = null;
			}
		}
	}

}
