/*
 * Bottom-menu entry that opens the handwriting page with request code 4098. It works only when the
 * click context is itself an Activity.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;

import nd.com.handwrite.ChatActivityWriting;

/**
 * 发送涂鸦消息
 */
public class BottomFunction_Scrawl implements IBottomFunction {
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_scrawl);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_scrawl;
    }

    @Override
    public void onClick(Context context) {
        // A wrapped context, such as a ContextThemeWrapper, makes the click do nothing, because
        // this entry does not unwrap it with StyleUtils.
        if (context instanceof Activity) {
            // 打开涂鸦页面
            ChatActivityWriting.startWriting((Activity)context, null, 0, 4098);
        }
    }
}
