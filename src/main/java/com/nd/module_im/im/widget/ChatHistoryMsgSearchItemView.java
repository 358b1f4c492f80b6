/*
 * A row of the chat-history search results. setData fills the avatar, sender, time and message
 * text, and marks every case-insensitive occurrence of the key in the text. The sender's display
 * name arrives later from the contact cache through a subscription that the row keeps. setData and
 * onDestroy both cancel that subscription, so a reused row never receives a name meant for an
 * earlier message.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Subscription;
import rx.functions.Action1;

/** A message found by a history search: sender, time, and the text with the key marked. */
public class ChatHistoryMsgSearchItemView extends LinearLayout {
    private final ImageView avatar;
    private final TextView name;
    private final TextView time;
    private final TextView content;
    /**
     * The only asynchronous work the row holds. It is null when nothing is pending.
     */
    private Subscription nameSubscription;

    public ChatHistoryMsgSearchItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.im_chat_history_search_item, this, true);
        avatar = (ImageView) findViewById(R.id.iv_search_avatar);
        name = (TextView) findViewById(R.id.tv_search_name);
        time = (TextView) findViewById(R.id.tv_search_time);
        content = (TextView) findViewById(R.id.tv_search_content);
    }

    public void setData(ISDPMessage message, String key) {
        // A row is reused for other messages. Dropping the previous lookup first stops a late
        // result from writing an old sender's name over this one.
        onDestroy();
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, message.getSender(), avatar, true);
        // The raw sender id is shown until the cache emits a display name. Because the error
        // handler does nothing, the id stays if the lookup fails.
        name.setText(message.getSender());
        nameSubscription = ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, message.getSender())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence n) {
                        name.setText(n);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        time.setText(TimeUtils.getTimeString(message.getTime()));
        // Rich content is flattened to plain text before the key is highlighted in the highlight
        // color.
        content.setText(IMStringUtils.getHighlightSpannedContentCaseLess(
                getResources().getColor(R.color.im_chat_search_highlight), MessageUtils.rich2Text(message), key));
    }

    public void onDestroy() {
        // Safe to call repeatedly; after the first call the field is null and the call does
        // nothing.
        if (nameSubscription != null) {
            nameSubscription.unsubscribe();
            nameSubscription = null;
        }
    }
}
