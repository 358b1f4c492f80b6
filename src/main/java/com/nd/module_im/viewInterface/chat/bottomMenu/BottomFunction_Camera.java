/*
 * Bottom-menu entry that takes a photo with the camera. It needs external storage and builds a
 * target file in the external Pictures directory. It then starts the camera through
 * PermissionUtils with request code 18 and hands the file Uri to the callback.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.PermissionUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import java.io.File;

import nd.sdp.android.im.core.utils.SdCardUtils;

import rx.functions.Action1;

public class BottomFunction_Camera implements IBottomFunction {
    @NonNull
    private Action1<Uri> uriCallback;

    public BottomFunction_Camera(@NonNull Action1<Uri> uriCallback) {
        this.uriCallback = uriCallback;
    }

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_take_pic);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_photo;
    }

    @Override
    public void onClick(Context context) {
        // The event is logged before the null check, so it is counted even when nothing opens.
        EventAspect.triggerEvent("IM_talk_input", "发送拍照");
        if (context != null) {
            selectPicFromCamera(context);
        }
    }

    public void selectPicFromCamera(Context ctx) {
        if (!SdCardUtils.isSdCardExist()) {
            CommonUtils.displayToast(ctx, R.string.im_chat_no_sdcard);
        } else {
            File pictureDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
            // mkdir creates only the last folder, not missing parents. If it fails, a toast is
            // shown and no capture starts.
            if (!pictureDir.exists() && !pictureDir.mkdir()) {
                CommonUtils.displayToast(ctx, R.string.im_chat_create_dir);
            } else {
                // The name is the current user URI, then the time in milliseconds, then ".jpg".
                // For URI "u1" at millis 123 the file is "u1123.jpg".
                File mCameraFile = new File(pictureDir.getAbsolutePath(), IMGlobalVariable.getCurrentUri() + System.currentTimeMillis() + ".jpg");
                Uri uri = Uri.fromFile(mCameraFile);
                PermissionUtils.ensureCameraAndStart(StyleUtils.contextThemeWrapperToActivity(ctx), uri, 18);
                // The callback runs as soon as ensureCameraAndStart returns, not when a capture
                // result arrives. The caller gets the target Uri ahead of the photo.
                uriCallback.call(uri);
            }
        }
    }

    /**
     * Any two camera entries are equal whatever their callback. The class-name hashCode below is
     * consistent with that.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof BottomFunction_Camera) {
            return true;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
