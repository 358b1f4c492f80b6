/*
 * Adds a small-video entry to the chat's bottom function menu by supplying its label and icon. On
 * click it first asks for camera and microphone permission. A grant leads to takeSmallVideo, which
 * opens the video recorder; a denial shows a toast. equals and hashCode make every instance of the
 * class equal to every other, so a registry that skips duplicates keeps only one.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.android.social.mediaRecorder.MediaRecorderFactory;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.module_im.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * 底部功能菜单——小视频
 */
public class BottomFunction_SmallVideo implements IBottomFunction {

	/**
	 * 底部功能菜单Item描述
	 * 
	 * @param ctx
	 *            上下文对象
	 * @return 底部Item描述
	 */
	@Override
	public String getLabel(Context ctx) {
		return ctx.getString(R.string.im_chat_attach_small_video);
	}

	@Override
	public int getAppResId() {
		return R.drawable.chat_bottom_icon_shortvideo;
	}

	@Override
	public void onClick(final Context context) {
		// A null context skips the permission request, so nothing happens.
		if (context != null) {
			RxPermissions.getInstance(context)
						 .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
						 .subscribe(new Action1<Boolean>() {
							 @Override
							 public void call(Boolean granted) {
								 if (granted) {
									 takeSmallVideo(context);
								 } else {
									 Toast.makeText(context, R.string.im_chat_no_record_or_camera_permission, Toast.LENGTH_SHORT).show();
								 }
							 }
						 }, new Action1<Throwable>() {
							 // Errors from the permission request are swallowed here, so the user
							 // sees neither the recorder nor a toast.
							 @Override
							 public void call(Throwable throwable) {

							 }
						 });
		}
	}

	public void takeSmallVideo(Context context) {
		// The context may be a theme wrapper, so it is unwrapped to its Activity before starting
		// the recorder. 20 is passed through as the request code.
		toRecordVideoActivity(StyleUtils.contextThemeWrapperToActivity(context), 20);
	}

	public static void toRecordVideoActivity(Activity activity, int requestCode) {
		// The recorder is configured as 480 by 320, with recordings bounded by the maximum of 30
		// and minimum of 3 set below.
		RecorderOption recordConfig = new RecorderOption(480, 320);
		recordConfig.setMaxVideoDuration(30);
		recordConfig.setMinVideoDuration(3);
		MediaRecorderFactory.toRecordVideoActivity(activity, recordConfig, requestCode);
	}

	@Override
	public boolean equals(Object o) {
		return null != o && o instanceof BottomFunction_SmallVideo ? true : super.equals(o);
	}

	@Override
	public int hashCode() {
		return getClass().getName().hashCode();
	}
}
