/*
 * Shows a shared-link message as a card with preview icon, title, summary and source, built once
 * per side from the same layout and added to myLayout and contactLayout. setData accepts only
 * LinkMessageImpl instances, shows the card for the sender's side, hides the other, and fills its
 * texts while hiding an empty title or source. Taps on either container read the row back from the
 * view tag and open the message URL through CommonUtils. Preview images load through ImageLoader,
 * falling back to a packaged share icon.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.ImageOptions;
import com.nd.module_im.ModuleResources.ColorIds;
import com.nd.module_im.ModuleResources.DrawableIds;
import com.nd.module_im.ModuleResources.LayoutIds;
import com.nd.module_im.ModuleResources.StringIds;
import com.nd.module_im.ModuleResources.ViewIds;
import com.nd.module_im.ServerConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.DensityUtils;
import com.nd.module_im.common.utils.NetworkToast;
import com.nd.module_im.common.utils.TransferUtils;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.viewInterface.chat.item.FileDownloadCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.core.utils.NetworkUtils;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ChatListItemView_Link extends ChatListItemView implements FileDownloadCallback {
    /**
     * 这条
     * 消息的宿主链接
     */
    private ILinkMessage linkMessage;
    /**
     * 自己发送的链接根节点
     */
    private RelativeLayout sendRoot;
    /**
     * 自己发送的链接icon
     */
    private ImageView sendIcon;
    /**
     * 自己发送的链接title
     */
    private TextView sendTitle;
    /**
     * 自己发送的链接摘要
     */
    private TextView sendSummary;
    /**
     * 自己发送的链接来源
     */
    private TextView sendFrom;
    /**
     * 接受到的链接根节点
     */
    private RelativeLayout receiveRoot;
    /**
     * 接受到的链接icon
     */
    private ImageView receiveIcon;
    /**
     * 接受到的链接title
     */
    private TextView receiveTitle;

    /**
     * 接受到的链接summary
     */

    private TextView receiveSummary;

    /**
     * 接受到的链接来源
     */

    private TextView receiveFrom;

    public ChatListItemView_Link(Context context) {
        super(context);
        // Registers this view as the inherited progress callback before the cards are built.
        progressCallback = this;
        initViews3(context);
    }


    private void initViews3(Context context) {
        LayoutInflater sendInflater = getThemedInflater(context);
        // Inflated with no parent and attached later through addView on the base layouts.
        sendRoot = (RelativeLayout) sendInflater.inflate(LayoutIds.im_chat_list_item_link, null);
        MaskShapImageView bgViewSend = ((MaskShapImageView) sendRoot.findViewById(ViewIds.msiv_link_bg));
        // The send card gets the own-message bubble shape and mask; the receive card below gets
        // the other-side pair.
        bgViewSend.setShapeImageResource(DrawableIds.chat_dialog_shape_bg_me_normal);
        bgViewSend.setMaskImageResource(DrawableIds.chat_dialog_bg_me_pic_selector);
        sendIcon = (ImageView) sendRoot.findViewById(ViewIds.iv_link_icon);
        sendTitle = (TextView) sendRoot.findViewById(ViewIds.tv_link_title);
        sendSummary = (TextView) sendRoot.findViewById(ViewIds.tv_link_content);
        sendFrom = (TextView) sendRoot.findViewById(ViewIds.tv_link_from);
        // INVISIBLE keeps the receiver-side spacer's space in the send card; the receive card
        // hides its sender-side spacer the same way.
        sendRoot.findViewById(ViewIds.v_receiver_invisable).setVisibility(INVISIBLE);
        LinearLayout sendContentArea = (LinearLayout) sendRoot.findViewById(ViewIds.ll_title_and_content);
        int iconPaddingVertical = DensityUtils.dp2px(getContext(), 10);
        int iconPaddingLeft = DensityUtils.dp2px(getContext(), 12);
        int contentMarginRight = DensityUtils.dp2px(getContext(), 17);
        // Send card margins: icon 12 dp left and 10 dp elsewhere, text area 12 dp right and 10 dp
        // bottom.
        setViewMargins(sendIcon, iconPaddingLeft, iconPaddingVertical, iconPaddingVertical, iconPaddingVertical);
        setViewMargins(sendContentArea, 0, 0, iconPaddingLeft, iconPaddingVertical);

        LayoutInflater receiveInflater = getThemedInflater(context);
        receiveRoot = (RelativeLayout) receiveInflater.inflate(LayoutIds.im_chat_list_item_link, null);
        MaskShapImageView bgViewReceive = ((MaskShapImageView) receiveRoot.findViewById(ViewIds.msiv_link_bg));
        bgViewReceive.setShapeImageResource(DrawableIds.chat_dialog_shape_bg_other_normal);
        bgViewReceive.setMaskImageResource(DrawableIds.chat_dialog_bg_other_pic_selector);
        receiveIcon = (ImageView) receiveRoot.findViewById(ViewIds.iv_link_icon);
        receiveTitle = (TextView) receiveRoot.findViewById(ViewIds.tv_link_title);
        receiveSummary = (TextView) receiveRoot.findViewById(ViewIds.tv_link_content);
        receiveFrom = (TextView) receiveRoot.findViewById(ViewIds.tv_link_from);
        receiveRoot.findViewById(ViewIds.v_sender_invisable).setVisibility(INVISIBLE);
        LinearLayout receiveContentArea = (LinearLayout) receiveRoot.findViewById(ViewIds.ll_title_and_content);
        // Receive card margins: icon 17 dp left and 10 dp elsewhere, text area 10 dp right and
        // bottom.
        setViewMargins(receiveIcon, contentMarginRight, iconPaddingVertical, iconPaddingVertical, iconPaddingVertical);
        setViewMargins(receiveContentArea, 0, 0, iconPaddingVertical, iconPaddingVertical);

        // Containers are made transparent and unpadded, leaving the card's masked background as
        // the visible bubble.
        myLayout.setBackgroundColor(getResources().getColor(ColorIds.im_chat_transparent));
        contactLayout.setBackgroundColor(getResources().getColor(ColorIds.im_chat_transparent));
        myLayout.setPadding(0, 0, 0, 0);
        contactLayout.setPadding(0, 0, 0, 0);
        myLayout.addView(sendRoot);
        contactLayout.addView(receiveRoot);
    }

    @Override
    public void setData(ISDPMessage m) {
        // Base data is set even when m is null or not a link, after which the method stops before
        // touching the cards.
        super.setData(m);
        if (m == null) {
            return;
        }
        if (!(m instanceof LinkMessageImpl))
            return;
        linkMessage = (ILinkMessage) m;

        if (linkMessage.isFromSelf()) {
            sendRoot.setVisibility(VISIBLE);
            receiveRoot.setVisibility(GONE);
            String title = linkMessage.getTitle();
            // An empty title hides the title view rather than leaving a blank line; the source
            // below is handled the same way.
            if (TextUtils.isEmpty(title)) {
                sendTitle.setVisibility(GONE);
            } else {
                sendTitle.setVisibility(VISIBLE);
                sendTitle.setText(title);
            }

            if (!TextUtils.isEmpty(linkMessage.getFrom())) {
                sendFrom.setText(linkMessage.getFrom());
                sendFrom.setVisibility(VISIBLE);
            } else {
                sendFrom.setVisibility(GONE);
            }

            setSummaryText(sendSummary);

            loadPreviewImage(linkMessage, sendIcon);
        } else {
            receiveRoot.setVisibility(VISIBLE);
            sendRoot.setVisibility(GONE);
            String title = linkMessage.getTitle();
            if (TextUtils.isEmpty(title)) {
                receiveTitle.setVisibility(GONE);
            } else {
                receiveTitle.setVisibility(VISIBLE);
                receiveTitle.setText(title);
            }
            receiveFrom.setText(linkMessage.getFrom());
            if (!TextUtils.isEmpty(linkMessage.getFrom())) {
                receiveFrom.setText(linkMessage.getFrom());
                receiveFrom.setVisibility(VISIBLE);
            } else {
                receiveFrom.setVisibility(GONE);
            }
            setSummaryText(receiveSummary);

            loadPreviewImage(linkMessage, receiveIcon);
        }

        // Listeners and tags are set on each setData call, so the click handler can map the tapped
        // container back to this row.
        myLayout.setOnClickListener(itemClickListener);
        contactLayout.setOnClickListener(itemClickListener);

        myLayout.setTag(this);
        contactLayout.setTag(this);

        sendStatusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, only a network toast is shown; otherwise showSenderName is called with
                // this message.
                if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                    NetworkToast.show(getContext(),
                            StringIds.im_chat_connect_failuer_toast);
                } else {
                    showSenderName(linkMessage);
                }
            }
        });

    }

    private void setSummaryText(TextView summaryTxtView) {
        String content = linkMessage.getSummary();
        // Emotion codes become images as large as the text, e.g. 42 px text gives 42 by 42 images;
        // an empty summary clears any earlier text.
        if (!TextUtils.isEmpty(content)) {
            SpannableString ss = new SpannableString(content);
            int size = (int) summaryTxtView.getTextSize();
            EmotionManager.getInstance().decode(ss, size, size);
            summaryTxtView.setText(ss);
        } else {
            summaryTxtView.setText("");
        }
    }

    @Override
    ISDPFile getSDPFile() {
        // Link messages expose no SDP file here; the preview picture is read from the message
        // itself in loadPreviewImage.
        return null;
    }

    private void loadPreviewImage(ILinkMessage m, ImageView imageView) {
        if (m == null || imageView == null) {
            return;
        }
        IPictureFile pictureFile = m.getPictureFile();
        if (pictureFile != null) {
            String dentryID = pictureFile.getUrl();
            if (!TextUtils.isEmpty(dentryID)) {
                // The picture's URL value is resolved against CS_BASE_URL into the address the
                // image loader fetches.
                String url = TransferUtils.getFileUrl(dentryID, ServerConfig.CS_BASE_URL);
                ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.DEFAULT_OPTIONS);
                return;
            }
        }
        // 没有预览图时显示默认的分享图标
        String uri = "drawable://" + DrawableIds.chat_system_icon_share;
        ImageLoader.getInstance().displayImage(uri, imageView, ImageOptions.DEFAULT_OPTIONS);
    }

    public ILinkMessage getMessage() {
        return this.linkMessage;
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        myLayout.setOnLongClickListener(listener);
        contactLayout.setOnLongClickListener(listener);
        myLayout.setTag(this);
        contactLayout.setTag(this);
        this.setOnLongClickListener(listener);
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // The tag is this row, set in setData and setLongClickListener; the instanceof check
            // also rejects a null tag.
            if (tag != null && tag instanceof ChatListItemView_Link) {
                ChatListItemView_Link tagLink = (ChatListItemView_Link) tag;
                if (tagLink.getMessage() != null) {
                    CommonUtils.openUrl(v.getContext(), tagLink.getMessage().getUrl());
                }
            }
        }
    };


    public static void setViewMargins(View v, int iconPaddingLeft, int iconPaddingTop, int iconPaddingRight, int iconPaddingBottom) {
        // Leaves the view untouched when its params are not margin params, including when it has
        // none.
        if (!(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        layoutParams.setMargins(iconPaddingLeft, iconPaddingTop, iconPaddingRight, iconPaddingBottom);
        // Requests a layout pass so the new margins take effect.
        v.requestLayout();
    }

    @Override
    public void onSendProgress(long now, long total) {

    }

    @Override
    public void onSendFail() {

    }

    @Override
    public void onSendSuccess(String path) {

    }


}
