/*
 * Base for chat list items, holding the shared send and receive layouts, avatars, sender name and
 * send status views. The constructor calls initViews, which subclasses override to inflate their
 * layout before the lookups here run. setData stores the message, hides every state view, and then
 * shows the send or receive layout and, for received messages, possibly the sender's name. Avatar
 * taps open the sender through the avatar manager, and a long press passes the sender's name to a
 * registered callback.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.im.util.MessageUtil;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.viewInterface.chat.item.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.item.IChatListItem;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 普通消息列表Item
 */
public abstract class ChatListItemViewBase extends LinearLayout implements IChatListItem {

    protected MessageTimeView timeView;
    protected MessageTimeDivider timeDivider;
    protected RelativeLayout receiveLayout;
    protected LinearLayout sendLayout;
    protected LinearLayout myLayout;
    protected LinearLayout contactLayout;
    protected TextView nameView;
    protected ImageView sendAvatar;
    protected ImageView receiveAvatar;
    protected ImageView sendStatusView;
    protected ProgressBar sendingProgress;// 发送消息等待状态
    protected TextView sendProgressText;
    /**
     * Set by setData and read by the avatar listeners; null until the first bind.
     */
    protected ISDPMessage message;
    private IChatItemHeadLongClick headLongClickListener;
    protected PhotoViewExtraDownloader photoDownloader;

    /**
     * initViews is called here, during construction, before any subclass field initializers have
     * run.
     */
    public ChatListItemViewBase(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * findViewById returns null for ids missing from the layout; the receive avatar is used
     * without a check, so the layout must contain it, while the send avatar is optional.
     */
    protected void initViews(Context context) {
        timeView = (MessageTimeView) findViewById(R.id.messageTimeView);
        receiveLayout = (RelativeLayout) findViewById(R.id.msg_receive);
        sendLayout = (LinearLayout) findViewById(R.id.msg_send);
        myLayout = (LinearLayout) findViewById(R.id.llMy);
        nameView = (TextView) findViewById(R.id.tvName);
        contactLayout = (LinearLayout) findViewById(R.id.llContact);

        receiveAvatar = (ImageView) findViewById(R.id.iv_userhead_receive);
        sendAvatar = (ImageView) findViewById(R.id.iv_userhead_send);
        sendStatusView = (ImageView) findViewById(R.id.msg_status_send);
        sendingProgress = (ProgressBar) findViewById(R.id.pb_sending);
        sendProgressText = (TextView) findViewById(R.id.progress_send);

        if (null != sendAvatar) {
            sendAvatar.setOnClickListener(avatarClickListener);
        }
        receiveAvatar.setOnClickListener(avatarClickListener);
        receiveAvatar.setOnLongClickListener(avatarLongClickListener);

        timeDivider = (MessageTimeDivider)this.findViewById(R.id.timeDivider);
    }

    @Override
    public void setData(ISDPMessage message) {
        if (message == null) {
            return;
        }

        // Stored before anything else so the listeners and subclass code see the new message.
        this.message = message;
        // 聊天界面时间
        timeDivider.setData(message);

        // Every state view is hidden first so nothing from an earlier bind stays visible.
        sendLayout.setVisibility(GONE);
        receiveLayout.setVisibility(GONE);
        sendStatusView.setVisibility(GONE);
        sendingProgress.setVisibility(GONE);
        sendProgressText.setVisibility(GONE);

        timeView.setData(message);
        // Private, so this always calls this class's method, never a subclass's method of the same
        // name.
        hideNameView();

        MessageUtil.displayAvatar(message, sendAvatar, receiveAvatar);

        // Exactly one of the send and receive layouts ends up visible.
        if (message.isFromSelf()) {
            sendLayout.setVisibility(VISIBLE);
        } else {// 接收的消息
            if (MessageUtil.needShowSenderName(message)) {
                // Private as well, so this only sets the sender's name and never reaches a
                // subclass method named showSenderName.
                showSenderName(message);
            }
            receiveLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * SEND_SENDING shows the progress bar, SEND_FAIL and SEND_FORBIDDEN show the status icon, and
     * any other status leaves both hidden.
     */
    protected void setMessageStatus(ISDPMessage message) {
        if (null == message || message.getStatus() == null) {
            return;
        }

        switch (message.getStatus()) {
            case SEND_SENDING:
                sendingProgress.setVisibility(View.VISIBLE);
                break;
            case SEND_FAIL:
            case SEND_FORBIDDEN:
                sendStatusView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void hideNameView() {
        if (null != nameView) {
            nameView.setVisibility(GONE);
        }
    }

    /**
     * 展示发送者名称
     */
    private void showSenderName(ISDPMessage pMessage) {
        if (nameView != null) {
            nameView.setVisibility(VISIBLE);

            String name = NameCache.instance.getName(getContext(), pMessage.getSender());
            nameView.setText(name);
        }

    }

    /**
     * 点击头像处理
     */
    private android.view.View.OnClickListener avatarClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // The recorded event's label depends on which avatar was tapped.
            if (v.getId() == R.id.iv_userhead_send) {
                EventAspect.triggerEvent("IM_talk_news",
                        "\u6211\u7684\u4e3b\u9875");
            } else {
                EventAspect.triggerEvent("IM_talk_news",
                        "TA\u7684\u4e3b\u9875");
            }
            MessageEntity info = MessageUtil.getMessageEntity(message);

            AvatarManger.instance.clickAvatar(info, message.getSender(), getContext());
        }
    };

    /**
     * 消息头像长按事件处理
     */
    private android.view.View.OnLongClickListener avatarLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            // 判断消息合法性
            if (message == null) {
                return false;
            }
            // A long press is consumed only when a message is bound, its sender name would be
            // shown, and a callback is registered; otherwise it returns false.
            if (!MessageUtil.needShowSenderName(message)) {
                return false;
            }
            // 通知长按回调
            if (null == headLongClickListener) {
                return false;
            }
            String name = NameCache.instance.getName(getContext(), message.getSender());
            headLongClickListener.onHeadLongClick(name);
            return true;
        }
    };

    @Override
    public ISDPMessage getData() {
        return message;
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
    }

    public View getView() {
        return this;
    }

    /**
     * 注册头像长按事件
     */
    @Override
    public void setChatItemHeadLongClick(
            IChatItemHeadLongClick iChatItemHeadLongClick) {
        headLongClickListener = iChatItemHeadLongClick;
    }

    @NonNull
    protected LayoutInflater getThemedInflater(Context context) {
        // Uses the same module theme as the subclass layout inflation.
        return StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme);
    }

    public void setPhotoViewExtraDownloader(PhotoViewExtraDownloader photoViewExtraDownloader) {
        this.photoDownloader = photoViewExtraDownloader;
    }
}
