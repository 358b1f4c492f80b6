/*
 * Opens a group-type dynamic menu URL. It looks up display names for the current user and for the
 * group, substitutes them, with both ids and the conversation id, into the URL template, and
 * passes the result to the URL handler. The lookups are asynchronous, so the URL is opened only
 * after both names arrive.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.AppMenuUtil;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.functions.Action1;

public class DynamicGroupTypeClickListener implements BottomFunction_DynChatInput.TypeClickListener {

    /**
     * Type code 2 marks this listener's kind; the person listener uses 1.
     */
    public static final int GROUP_TYPE = 2;

    @Override
    public void onClick(final Context context, final String url, final IConversation conversation) {
        final String selfUid = IMGlobalVariable.getCurrentUri();
        final String id = conversation.getChatterURI();
        // concat runs the two lookups one after the other, so the collected list holds the user's
        // name at index 0 and the group's name at index 1.
        Observable.concat(ContactCacheManager.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, selfUid),
                ContactCacheManager.getInstance().getDisplayNameExceptKey(ContactCacheType.GROUP, id))
                .toList().subscribe(new Action1<List<CharSequence>>() {
            @Override
            public void call(List<CharSequence> charSequences) {
                handleGroupUrl(charSequences);
            }

            private void handleGroupUrl(List<CharSequence> charSequences) {
                // If fewer than two names arrive, for example when one lookup emits nothing, no
                // URL is opened.
                if (null != charSequences && charSequences.size() >= 2) {
                    // An empty or null name falls back to the raw id. For example, an empty group
                    // name leaves name equal to the group id.
                    String selfName = selfUid;
                    if (!TextUtils.isEmpty(charSequences.get(0))) {
                        selfName = charSequences.get(0).toString();
                    }

                    String name = id;
                    if (!TextUtils.isEmpty(charSequences.get(1))) {
                        name = charSequences.get(1).toString();
                    }
                    String tempUrl = AppMenuUtil.replaceGroupParam(url, selfUid, selfName, id, name, conversation.getConversationId());
                    CommonUtils.handleUrlEventCMPAndHttp(context, tempUrl);
                }
            }
        });
    }
}
