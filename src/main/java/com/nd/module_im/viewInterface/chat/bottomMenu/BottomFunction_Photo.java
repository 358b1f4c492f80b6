/*
 * Bottom-menu entry that opens the shared photo picker with request code 19. The picker allows up
 * to nine images with originals and a camera shortcut, and no video.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.sdp.android.common.res.StyleUtils;

public class BottomFunction_Photo implements IBottomFunction {
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_picture);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_picture;
    }

    @Override
    public void onClick(Context context) {
        // The event is logged before the null check, so it is counted even when no picker opens.
        EventAspect.triggerEvent("IM_talk_input", "发送照片");
        if (context != null) {
            selectPicFromLocal(context);
        }
    }

    public void selectPicFromLocal(Context context) {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        PickerConfig pickerConfig = new PickerConfig.Builder()
                .setMaxCount(9) // 最多选中9张图片
                .setNeedOriginal(true) // 需要传回原图
                .setShowCamera(true) // 显示相机
                .setVideo(false) // 不选择视频
                .build();
        // The picked images return to the unwrapped activity under request code 19.
        PhotoPickerActivity.startWithConfig(activity, 19, pickerConfig);
    }

    /**
     * Any two photo entries are equal. hashCode uses the class name to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof BottomFunction_Photo) {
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
