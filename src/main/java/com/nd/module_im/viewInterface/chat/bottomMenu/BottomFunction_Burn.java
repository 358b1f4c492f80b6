/*
 * Bottom-menu entry that turns burn-after-reading on or off. Its label depends on the state given
 * at construction, and a click runs the supplied action.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;

import rx.functions.Action0;

/**
 * 聊天输入框中的，发送阅后即焚消息
 */
public class BottomFunction_Burn implements IBottomFunction {

    @NonNull
    private Action0 onBurnClick;
    /**
     * Fixed at construction; a click does not update it. The label changes only when a new
     * instance is built with the new state.
     */
    private boolean burning;

    public BottomFunction_Burn(@NonNull Action0 onBurnClick, boolean burning) {
        this.onBurnClick = onBurnClick;
        this.burning = burning;
    }

    @Override
    public String getLabel(Context ctx) {
        return burning
                ? ctx.getString(R.string.im_chat_attach_burn_exit)
                : ctx.getString(R.string.im_chat_attach_burn);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_burn;
    }

    @Override
    public void onClick(Context context) {
        // The action decides what toggling means. This class keeps no state of its own for it.
        onBurnClick.call();
    }
}
