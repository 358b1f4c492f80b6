/*
 * Runs a group chat. loadConversation resolves the conversation either from a conversation id or
 * from the group id held in mContactId. Once loaded, the group ad plugin is asked whether to show
 * its tip, and later user interactions go to the same plugin. The bottom menu enables the full set
 * of group functions, including net disk for the current conversation.
 */
package com.nd.module_im.im.fragment;

import android.text.TextUtils;

import com.nd.android.sdp.im_plugin.group_ad.GroupAdFunction;
import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.android.sdp.im_plugin_sdk.group_ad.IGroupAdFunction;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/** A group chat: the contact is the group's gid. */
public class ChatFragment_Group extends ChatFragment {

    /**
     * A single plugin instance receives both the load check and the user interactions, so both
     * reach the same object.
     */
    private final IGroupAdFunction mGroupAd = new GroupAdFunction();

    @Override
    protected void onConversationLoaded(IConversation conversation) {
        super.onConversationLoaded(conversation);
        // The check is skipped when loading gave no conversation or the fragment has no Activity,
        // because the plugin call needs an Activity.
        if (conversation != null && getActivity() != null) {
            mGroupAd.afterCheckNoTip(getActivity(), this, mContactId);
        }
    }

    /** A chat opened from the conversation list (no name given) is titled with the group's name. */
    @Override
    protected ContactCacheType getTitleType() {
        return ContactCacheType.GROUP;
    }

    @Override
    public void onUserInteraction() {
        mGroupAd.onUserInteraction(this);
    }

    @Override
    protected IConversation loadConversation() throws Exception {
        // The lookup order is: a known conversation id, then that id opened with the contact, then
        // the group's cached conversation, then the group's convid from the user's group list.
        if (!TextUtils.isEmpty(mConversationId)) {
            IConversation c = _IMManager.instance.getConversation(mConversationId);
            if (c != null) {
                return c;
            }
            // An unknown conversation id is opened only together with a contact id; without one,
            // the contact check below returns null.
            if (!TextUtils.isEmpty(mContactId)) {
                return _IMManager.instance.openConversation(mConversationId, mContactId, EntityGroupType.GROUP);
            }
        }
        if (TextUtils.isEmpty(mContactId)) {
            return null;
        }
        IConversation c = MessageEntity.GROUP.getConversation(mContactId);
        if (c == null) {
            // A non-numeric contact id makes Long.parseLong throw NumberFormatException, and the
            // method lets it propagate.
            Group group = _IMManager.instance.getMyGroups().getGroup(Long.parseLong(mContactId));
            // A group missing from the user's list, or one with no convid, leaves c null.
            if (group != null && !TextUtils.isEmpty(group.getConvid())) {
                c = _IMManager.instance.openConversation(group.getConvid(), mContactId, EntityGroupType.GROUP);
            }
        }
        return c;
    }

    @Override
    protected IChatBottomFactory getBottomFactory() {
        return new IChatBottomFactory() {
            @Override
            public List<IBottomFunction> getMenus(IConversation conversation) {
                return new BottomMenuBuilder()
                        .enablePhoto()
                        .enableCamera(mBottomView.getCameraAction())
                        .enableSmallVideo()
                        .enableFile()
                        .enableNetDisk(conversation)
                        .enableCollection()
                        .enableWriting()
                        .enableScrawl()
                        .build();
            }
        };
    }
}
