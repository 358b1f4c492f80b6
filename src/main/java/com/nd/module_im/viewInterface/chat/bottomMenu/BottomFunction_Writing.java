/*
 * Adds a handwriting entry to the chat's bottom menu. Clicking it logs an input event, then opens
 * the handwriting screen with request code 4098.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;

import nd.com.handwrite.ChatActivityWriting;

/**
 *
 * 底部功能菜单——手写
 *
 */
public class BottomFunction_Writing implements IBottomFunction {

    /**
     * 底部功能菜单Item描述
     *
     * @param ctx
     *            上下文对象
     * @return 底部Item描述
     */
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_writing);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_writing;
    }

    @Override
    public void onClick(Context context) {
        // Only an Activity can start the screen, so any other context, including null, makes the
        // click do nothing.
        if (context instanceof Activity) {
            EventAspect.triggerEvent("IM_talk_input", "手写");
            ChatActivityWriting.startWriting((Activity) context, null, 1, 4098);
        }
    }

}
