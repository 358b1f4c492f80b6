/*
 * Shows short toast messages with a custom layout from any thread, either near the bottom or
 * centred with an optional icon. Each style keeps its own Toast, created on first use and then
 * reused, so a new message replaces the view of that same toast. All creation and showing happens
 * inside runnables posted to the main looper.
 */
package com.nd.cloudoffice.business.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloudoffice.business.MEApplication;
import com.nd.cloudoffice.business.R;

public class MToast {

	private static Toast mInstance = Toast.makeText(MEApplication.getContext(), "", Toast.LENGTH_SHORT);
	private static Toast mInstance2 = null;
	private static Toast mInstance3 = null;
	
	public static void showMessage(final String message) {
		try {
			// Each call posts to the main thread, because Toast needs a Looper thread and callers
			// may be on any thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					View view = LayoutInflater.from(MEApplication.getContext()).inflate(R.layout.dialog_toast2, null);
					TextView tv = (TextView) view.findViewById(R.id.mesgTv);
					tv.setText(message);
					// Created on first use inside the main-thread runnable, so only the main
					// thread reads or writes mInstance2.
					if(mInstance2 == null) {
						mInstance2 = Toast.makeText(MEApplication.getContext(), "", Toast.LENGTH_SHORT);
					}
					mInstance2.setView(view);
					// Anchored at the bottom with a vertical offset of 30 px.
					mInstance2.setGravity(Gravity.BOTTOM, 0, 30);
					mInstance2.show();
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showMessageCenter(final String message) {
		showMessageCenter(message, false);
	}
	
	public static void showMessageCenter(final String message, final boolean isShowIcon) {
		try {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					View view = LayoutInflater.from(MEApplication.getContext()).inflate(R.layout.dialog_toast2, null);
					ImageView iv = (ImageView) view.findViewById(R.id.toastImg);
					// The icon is shown only when isShowIcon is true; otherwise it is GONE and
					// takes up no space.
					if(isShowIcon) iv.setVisibility(View.VISIBLE);
					else iv.setVisibility(View.GONE);
					TextView tv = (TextView) view.findViewById(R.id.mesgTv);
					tv.setText(message);
					// This toast is kept apart from mInstance2, so centred and bottom messages
					// each have their own reused toast.
					if(mInstance3 == null) {
						mInstance3 = Toast.makeText(MEApplication.getContext(), "", Toast.LENGTH_SHORT);
					}
					mInstance3.setView(view);
					mInstance3.setGravity(Gravity.CENTER, 0, 0);
					mInstance3.show();
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
