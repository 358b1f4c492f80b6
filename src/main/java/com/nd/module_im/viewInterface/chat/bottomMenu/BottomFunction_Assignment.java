/*
 * Bottom-menu entry that starts placing an order for the current chatter. On click it asks the
 * contact cache for the chatter's display name. It then passes the chatter URI, the resolved name
 * and an empty string to IMComponent.notifyPlaceErpOrder.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Subscriber;

/**
 * 聊天底部菜单：为当前聊天对象指派Erp订单
 */
public class BottomFunction_Assignment implements IBottomFunction {
    @NonNull
    private IConversation conversation;

    public BottomFunction_Assignment(@NonNull IConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_assignment);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_erp;
    }

    @Override
    public void onClick(final Context context) {
        // Resolves the chatter's display name first. On error the chatter URI is used as the
        // name.
        ContactCacheManager.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, conversation.getChatterURI())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleName(null);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleName(((CharSequence) o));
                    }

                    // A null or empty name falls back to the chatter URI. In that case the URI is
                    // passed as both the id and the name.
                    public void handleName(CharSequence charSequence) {
                        String uname = conversation.getChatterURI();
                        if (!TextUtils.isEmpty(charSequence)) {
                            uname = charSequence.toString();
                        }
                        IMComponent.notifyPlaceErpOrder(context, conversation.getChatterURI(), uname, "");
                    }
                });
    }
}
