/*
 * Bottom-menu entry that runs a supplied shake action on click. It shows a network error toast
 * instead when no network is available.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.functions.Action0;

/**
 * 抖一抖功能，无网络时提示错误
 */
public class BottomFunction_Shake implements IBottomFunction {
    @NonNull
    private Action0 action;

    public BottomFunction_Shake(@NonNull Action0 action) {
        this.action = action;
    }

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_shake);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_shake;
    }

    @Override
    public void onClick(Context context) {
        if (!NetWorkUtils.isNetworkAvaiable(context)) {
            ToastUtils.display(context, R.string.im_chat_shake_network_error);
        } else {
            // The action runs on the calling thread, after the network check.
            action.call();
        }
    }


    @Override
    public boolean equals(Object obj) {
        // && binds tighter than ||, so this reads as (non-null and a Shake) or super.equals. Any
        // two shake entries are therefore equal.
        return obj != null && obj instanceof BottomFunction_Shake || super.equals(obj);

    }

    @Override
    public int hashCode() {
        // The hash depends only on the class name, which matches equals.
        return getClass().getName().hashCode();
    }
}
