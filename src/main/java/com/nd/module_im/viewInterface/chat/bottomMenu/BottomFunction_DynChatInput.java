/*
 * Bottom-menu entry whose icon, label and target URI come from the constructor. A click hands the
 * context, URI and conversation to the supplied TypeClickListener, which decides the action.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class BottomFunction_DynChatInput implements IBottomFunction {

    public static interface TypeClickListener {
        void onClick(Context context, String uri, IConversation conversation);
    }

    private int icon;
    private String name;
    private String uri;
    private IConversation conversation;
    private TypeClickListener clickListener;

    public BottomFunction_DynChatInput(int icon, String name, String uri, IConversation conversation, TypeClickListener clickListener) {
        this.icon = icon;
        this.name = name;
        this.uri = uri;
        this.conversation = conversation;
        this.clickListener = clickListener;
    }

    @Override
    public String getLabel(Context ctx) {
        return name;
    }

    @Override
    public int getAppResId() {
        return icon;
    }

    @Override
    public void onClick(Context context) {
        // The listener is not null-checked, so it must be set for a click to work.
        clickListener.onClick(context, uri, conversation);
    }

    /**
     * Equal when icon, name, uri and the listener's class all match. The conversation and the
     * listener instance are ignored. The other entry's name and uri must be non-null, or equals
     * throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof BottomFunction_DynChatInput) {
            BottomFunction_DynChatInput function = (BottomFunction_DynChatInput) obj;

            return function.icon == icon
                    && function.name.equals(name)
                    && function.uri.equals(uri)
                    && clickListener.getClass() == ((BottomFunction_DynChatInput) obj).clickListener.getClass();
        } else {
            return false;
        }
    }

    /**
     * Every instance shares one hash, which matches equals. In hash containers they all land in
     * one bucket.
     */
    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
