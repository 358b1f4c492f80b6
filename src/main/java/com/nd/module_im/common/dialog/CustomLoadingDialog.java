/*
 * Shows a wait dialog with a spinning image and a message. It starts the spin and shows the dialog
 * as soon as it is constructed. The other methods forward to the wrapped Dialog, so a caller keeps
 * the instance to change the text or close it.
 */
package com.nd.module_im.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;

public class CustomLoadingDialog {

	private Dialog dialog;
	private ImageView spinnerView;
	private TextView messageView;

	/**
	 * 加载等待圈对话框
	 * @param context
	 * @param msg
	 */
	public CustomLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.im_chat_loading_progress_dialog, null);
		// The view found by this id is what becomes the dialog content, sized to wrap its own
		// contents.
		LinearLayout layout1 = (LinearLayout)view.findViewById(R.id.ll_loading_dialog);
		spinnerView = (ImageView)view.findViewById(R.id.iv_loading);
		messageView = (TextView)view.findViewById(R.id.tv_loading_dialog_content);
		
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.im_chat_loading_dialog);
		spinnerView.startAnimation(hyperspaceJumpAnimation);
		messageView.setText(msg);
		
		dialog = new Dialog(context, R.style.im_chat_MyDialog);
		dialog.show();
		// Content is set after show. Later, cancel and dismiss both close the dialog, but only
		// cancel also fires a cancel listener.
		dialog.setContentView(layout1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	public void setText(String msg) {
		messageView.setText(msg);
	}

	public void show() {
		dialog.show();
	}
	
	public void cancel() {
		dialog.cancel();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setCancelable(boolean flag) {
		dialog.setCancelable(flag);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener pOnDismissListener) {
		dialog.setOnDismissListener(pOnDismissListener);
	}

}
