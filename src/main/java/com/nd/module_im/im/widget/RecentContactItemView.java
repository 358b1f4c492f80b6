package com.nd.module_im.im.widget;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.module_im.viewInterface.recentConversation.longClick.RecentConversationMenuFactory;
import com.nd.module_im.im.bean.RecentConversation;

import rx.Subscription;
import rx.functions.Action1;

/** A row of the conversation list: avatar, name, last message, time and unread count. */
public class RecentContactItemView extends RecyclerView.ViewHolder {

    private final ImageView avatar;
    private final TextView name;
    private final TextView content;
    private final TextView time;
    private final TextView unread;
    private Subscription nameSubscription;
    private Subscription contentSubscription;

    public RecentContactItemView(View itemView) {
        super(itemView);
        avatar = (ImageView) itemView.findViewById(R.id.iv_recent_avatar);
        name = (TextView) itemView.findViewById(R.id.tv_recent_name);
        content = (TextView) itemView.findViewById(R.id.tv_recent_content);
        time = (TextView) itemView.findViewById(R.id.tv_recent_time);
        unread = (TextView) itemView.findViewById(R.id.tv_recent_unread);
    }

    private void unsubscribe() {
        if (nameSubscription != null) {
            nameSubscription.unsubscribe();
        }
        if (contentSubscription != null) {
            contentSubscription.unsubscribe();
        }
    }

    private boolean up;

    /** Whether the row shown is pinned. */
    public boolean isUp() {
        return up;
    }

    public void setData(final IRecentConversation conversation) {
        unsubscribe();
        up = conversation instanceof com.nd.module_im.im.bean.RecentConversation
                && ((com.nd.module_im.im.bean.RecentConversation) conversation).getUpTime() > 0;
        itemView.setSelected(up);
        conversation.showAvatar(avatar);
        nameSubscription = conversation.getNameObservable(itemView.getContext()).subscribe(new Action1<NameValue>() {
            @Override
            public void call(NameValue value) {
                name.setText(value.second);
            }
        }, ignore());
        String draft = conversation.getDraft();
        if (!TextUtils.isEmpty(draft)) {
            content.setText(itemView.getContext().getString(R.string.im_chat_draft, draft));
        } else {
            contentSubscription = conversation.getLastMsgObservable(itemView.getContext(), 1).subscribe(new Action1<CharSequence>() {
                @Override
                public void call(CharSequence text) {
                    content.setText(text);
                }
            }, ignore());
        }
        long t = conversation.getTime();
        time.setText(t > 0 ? TimeUtils.getTimeString(t) : "");
        int count = conversation.getUnreadCount();
        unread.setVisibility(count > 0 || conversation.isShowUnreadPoint() ? View.VISIBLE : View.GONE);
        unread.setText(count > 99 ? "99+" : count > 0 ? String.valueOf(count) : "");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversation.onClick(v.getContext());
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversation.clickAvatar(v.getContext());
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (conversation instanceof RecentConversation) {
                    RecentConversationMenuFactory.instance.show(StyleUtils.contextThemeWrapperToActivity(v.getContext()),
                            (RecentConversation) conversation, null);
                }
                return true;
            }
        });
    }

    /** The row in a search: name and last message only. */
    public void setSearchData(IRecentConversation conversation) {
        setData(conversation);
        unread.setVisibility(View.GONE);
    }

    private static Action1<Throwable> ignore() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        };
    }
}
