/*
 * Collects the items of a chat's "+" panel through chained enable calls, each of which wraps one
 * function object and appends it, so the panel shows items in the order the calls were made. Items
 * that need outside input get it here. The camera gets the handler for the taken picture, shake
 * and burn get their actions, and net disk and assignment get the conversation.
 */
package com.nd.module_im.viewInterface.chat.bottom;

import android.net.Uri;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Assignment;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Burn;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Camera;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Collection;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_File;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_NetDisk;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Photo;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Scrawl;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Shake;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_SmallVideo;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Writing;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.functions.Action0;
import rx.functions.Action1;

/** Builds the items of a chat's "+" panel in the order they are enabled. */
public class BottomMenuBuilder {
    /**
     * Holds the panel items in call order; only add writes to it.
     */
    private final List<IBottomFunction> mFunctions = new ArrayList<IBottomFunction>();

    /**
     * Appends the function unless the list already holds one that is equal by that class's equals,
     * then returns this so calls can be chained.
     */
    private BottomMenuBuilder add(IBottomFunction f) {
        if (!mFunctions.contains(f)) {
            mFunctions.add(f);
        }
        return this;
    }

    public BottomMenuBuilder enablePhoto() {
        return add(new BottomFunction_Photo());
    }

    public BottomMenuBuilder enableCamera(Action1<Uri> onPicture) {
        return add(new BottomFunction_Camera(onPicture));
    }

    public BottomMenuBuilder enableSmallVideo() {
        return add(new BottomFunction_SmallVideo());
    }

    public BottomMenuBuilder enableFile() {
        return add(new BottomFunction_File());
    }

    public BottomMenuBuilder enableNetDisk(IConversation conversation) {
        return add(new BottomFunction_NetDisk(conversation));
    }

    public BottomMenuBuilder enableCollection() {
        return add(new BottomFunction_Collection());
    }

    public BottomMenuBuilder enableWriting() {
        return add(new BottomFunction_Writing());
    }

    public BottomMenuBuilder enableScrawl() {
        return add(new BottomFunction_Scrawl());
    }

    public BottomMenuBuilder enableShake(Action0 onShake) {
        return add(new BottomFunction_Shake(onShake));
    }

    /**
     * The burn item gets both the action to run and the burn state as it stands when the panel is
     * built.
     */
    public BottomMenuBuilder enableBurn(Action0 onBurnClick, boolean burning) {
        return add(new BottomFunction_Burn(onBurnClick, burning));
    }

    public BottomMenuBuilder enableAssignment(IConversation conversation) {
        return add(new BottomFunction_Assignment(conversation));
    }

    /**
     * Returns the builder's own list, not a copy, so an enable call made after build also changes
     * the list already handed out.
     */
    public List<IBottomFunction> build() {
        return mFunctions;
    }
}
