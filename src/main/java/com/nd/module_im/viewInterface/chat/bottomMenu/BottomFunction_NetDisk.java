/*
 * Bottom-menu entry that picks a file from the net disk. For a P2P conversation it first requires
 * a server conversation id and shows a toast if the id is still empty. Otherwise it logs an event
 * and opens the net-disk page through AppFactory for a result with request code 26. Non-P2P
 * conversations skip the id check.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;

public class BottomFunction_NetDisk implements IBottomFunction {

    @NonNull
    private IConversation conversation;
    private boolean firstClick = true;
    /**
     * The list mode is passed to the page as a query parameter in this URL.
     */
    public static final String URL_CHOOSE_FILE_FROM_NETDISK = "cmp://com.nd.social.netdisk/netdisk_main?netdisk_key_file_list_activity_mode=netdisk_key_single_choice";

    public BottomFunction_NetDisk(@NonNull IConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_net_disk);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_cloud;
    }

    @Override
    public void onClick(final Context context) {
        // 会话ID是否获取完成(对于点对点消息)
        if (conversation instanceof IConversation_P2P
                && TextUtils.isEmpty(((IConversation_P2P) conversation).getServerConversationId())) {
            // Nothing opens here, so the user can retry once the id has been filled in.
            ToastUtils.display(context, R.string.im_chat_conversation_init_id_fail);
        } else {
            if (firstClick) {
                firstClick = false;
            }
            EventAspect.triggerEvent("IM_talk_input", "发送云盘文件");
            // The theme-wrapped context is unwrapped so that the page result reaches the real
            // Activity.
            Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
            openNetDisk(activity);
        }
    }

    private void openNetDisk(final Activity pActivity) {

        // The listener supplies request code 26 and the target activity, and the chosen file comes
        // back to that activity under this code.
        AppFactory.instance().goPageForResult(new PageUri(URL_CHOOSE_FILE_FROM_NETDISK), new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return 26;
            }

            @Override
            public Activity getActivityContext() {
                return pActivity;
            }
        });
    }
}
