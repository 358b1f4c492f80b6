/*
 * Renders a box message either inside a sender-side bubble with name and avatar, or as a
 * full-width BoxView, chosen by the message's isDisplayInBubble flag. The view itself supplies
 * image URL conversion, link handling and default images to the box library through the BoxConfig
 * built in setData. Every row splits a weight sum of 6: the content takes the weight its box
 * reports and a placeholder view takes whatever remains. Rendering errors in setData are logged
 * with the raw message, and the time divider and time view are still updated afterwards.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.BoxConfig;
import com.nd.android.sdp.im.boxparser.library.BoxConfigBuilder;
import com.nd.android.sdp.im.boxparser.library.BoxContent;
import com.nd.android.sdp.im.boxparser.library.BoxView;
import com.nd.android.sdp.im.boxparser.library.DefaultImageProvider;
import com.nd.android.sdp.im.boxparser.library.HrefClickListener;
import com.nd.android.sdp.im.boxparser.library.ImageUrlConverter;
import com.nd.android.sdp.im.boxparser.library.SpannableProcessor;
import com.nd.android.sdp.im.boxparser.library.util.DisplayUtils;
import com.nd.module_im.ModuleResources;
import com.nd.module_im.ModuleResources.DrawableIds;
import com.nd.module_im.ModuleResources.LayoutIds;
import com.nd.module_im.ModuleResources.StyleIds;
import com.nd.module_im.ModuleResources.ViewIds;
import com.nd.module_im.NameCache;
import com.nd.module_im.ServerConfig;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.TransferUtils;
import com.nd.module_im.common.utils.UrlOpener;
import com.nd.module_im.viewInterface.chat.item.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.item.IChatItemView;
import com.nd.sdp.android.common.res.ThemeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 显示box消息的视图
 */
public class ChatListItemView_Box extends LinearLayout implements ImageUrlConverter, HrefClickListener, DefaultImageProvider, IChatItemView{

    private BoxView boxView;
    private MessageTimeView timeView;
    private MessageTimeDivider timeDivider;

    private BoxContent receiveContent;
    private RelativeLayout receiveBubble;
    private TextView receiveName;
    private ImageView receiveAvatar;

    private BoxContent sendContent;
    private RelativeLayout sendBubble;
    private TextView sendName;
    private ImageView sendAvatar;

    private IBoxMessage message;
    private View placeHolder;
    private View receivePlaceHolder;
    private View sendPlaceHolder;

    private LinearLayout contentContainer;
    private LinearLayout receiveContainer;
    private LinearLayout sendContainer;

    public ChatListItemView_Box(Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(Context context) {
        // attachToRoot is true, so the inflated tree lives inside this view and the lookups below
        // search it.
        LayoutInflater li = ThemeUtils.getThemedInflater(context, StyleIds.im_chat_IMModuleTheme);
        li.inflate(LayoutIds.im_chat_list_item_box, this, true);
        boxView = (BoxView) this.findViewById(ViewIds.chat_list_box);
        timeView = (MessageTimeView) this.findViewById(ViewIds.messageTimeView);
        timeDivider = (MessageTimeDivider) this.findViewById(ViewIds.timeDivider);
        receiveContent = (BoxContent) this.findViewById(ViewIds.bcReceiveMsg);
        receiveBubble = (RelativeLayout) this.findViewById(ViewIds.rlReceiveBubble);
        receiveName = (TextView) this.findViewById(ViewIds.tvReceiveName);
        receiveAvatar = (ImageView) this.findViewById(ViewIds.ivReceiveAvatar);
        sendContent = (BoxContent) this.findViewById(ViewIds.bcSendMsg);
        sendBubble = (RelativeLayout) this.findViewById(ViewIds.rlSendBubble);
        sendName = (TextView) this.findViewById(ViewIds.tvSendName);
        sendAvatar = (ImageView) this.findViewById(ViewIds.ivSendAvatar);
        placeHolder = this.findViewById(ViewIds.vPlaceHolder);
        receivePlaceHolder = this.findViewById(ViewIds.vReceivePlaceHolder);
        sendPlaceHolder = this.findViewById(ViewIds.vSendPlaceHolder);

        contentContainer = (LinearLayout) this.findViewById(ViewIds.llBoxContainer);
        receiveContainer = (LinearLayout) this.findViewById(ViewIds.llBoxReceiveContainer);
        sendContainer = (LinearLayout) this.findViewById(ViewIds.llBoxSendContainer);

        // 6 is the total that setData later splits between the content and its placeholder in each
        // container.
        sendContainer.setWeightSum(6);
        receiveContainer.setWeightSum(6);
        contentContainer.setWeightSum(6);
    }

    @Override
    public void setData(ISDPMessage m) {
        this.message = (IBoxMessage) m;
        // Image URLs, link taps and default images are all routed back to this view's own
        // interface methods.
        BoxConfig config = new BoxConfigBuilder()
                .setImageUrlConverter((ImageUrlConverter) this)
                .setHrefClickListener((HrefClickListener) this)
                .setDefaultImageProvider((DefaultImageProvider) this)
                .build();
        config.setSpannableProcessor(new SpannableProcessor() {
            @Override
            public Spannable process(Spannable spn) {
                // Links in box text are decorated at 14 dp in the other-side link colour, for sent
                // and received messages alike.
                int sizePx = (int) DisplayUtils.dp2px(getContext(), 14);
                return CommonUtils.decorateLinks(getContext(), spn, sizePx, getResources()
                        .getColor(ModuleResources.ColorIds.chat_other_link_color));
            }
        });

        boolean isFromSelf = message.isFromSelf();
        boolean displayInBubble = this.message.isDisplayInBubble();
        String msg = m.getRawMessage();
        try {
            if (displayInBubble) {
                boxView.setVisibility(View.GONE);
                // Exactly one bubble shows and the full-width BoxView is hidden; the per-side
                // views below are all picked by isFromSelf.
                receiveBubble.setVisibility(isFromSelf ? View.GONE : View.VISIBLE);
                sendBubble.setVisibility(isFromSelf ? View.VISIBLE : View.GONE);

                BoxContent boxContent = isFromSelf ? sendContent : receiveContent;
                TextView tvName = isFromSelf ? sendName : receiveName;
                ImageView ivAvatar = isFromSelf ? sendAvatar : receiveAvatar;
                View vPlaceHolder = isFromSelf ? sendPlaceHolder : receivePlaceHolder;

                // The side string is "data-right" for own messages and "data-left" for others,
                // passed with the shared config.
                boxContent.setContent(msg, config, isFromSelf ? "data-right" : "data-left");

                // Name comes from NameCache and the avatar from AvatarManger, both keyed by the
                // sender id.
                String senderName = NameCache.instance.getName(getContext(), m.getSender());
                tvName.setText(senderName);
                final MessageEntity sender = MessageEntity.getType(m.getSender(), false);
                AvatarManger.instance.displayAvatar(sender, m.getSender(), ivAvatar, true);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams
                        ) boxContent.getLayoutParams();
                params.weight = boxContent.getBoxWeightSum();
                boxContent.requestFocus();
                // 占位视图占据剩余的权重
                LinearLayout.LayoutParams placeHolderLayout = (LinearLayout.LayoutParams)
                        vPlaceHolder.getLayoutParams();
                // The placeholder takes what the content leaves of 6: a box weight of 4 leaves 2,
                // so the content spans two thirds of the row; a weight of 6 leaves 0.
                placeHolderLayout.weight = 6 - params.weight;
                vPlaceHolder.requestLayout();
            } else {
                boxView.setVisibility(View.VISIBLE);
                receiveBubble.setVisibility(View.GONE);
                sendBubble.setVisibility(View.GONE);
                boxView.setContent(msg, config);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) boxView.getLayoutParams();
                params.weight = boxView.getBoxWeightSum();
                boxView.requestFocus();

                // 占位视图占据剩余的权重
                LinearLayout.LayoutParams placeHolderLayout = (LinearLayout.LayoutParams)
                        placeHolder.getLayoutParams();
                // Same split as the bubble case, applied to the full-width BoxView and the shared
                // placeholder.
                placeHolderLayout.weight = 6 - params.weight;
                placeHolder.requestLayout();
            }
        } catch (Exception e) {
            // Any exception in rendering is caught here so the row still gets its time views; the
            // raw message is logged as a warning.
            e.printStackTrace();
            Logger.w(ChatListItemView_Box.class, msg);
        }

        timeDivider.setData(m);
        timeView.setData(m);
    }

    @Override
    public ISDPMessage getData() {
        return this.message;
    }

    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(OnLongClickListener longClick) {
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick chatItemHeadLongClick) {

    }

    @Override
    public String convertUrl(String pSrc, int pSizePx) {
        // Resolves a box image source to a full file URL against the content-service base address.
        return TransferUtils.getFileUrl(pSrc, ServerConfig.CS_BASE_URL);
    }

    @Override
    public void onHrefClick(String href) {
        try {
            if (href.startsWith("cmp://")) {
                AppFactory.instance().goPage(getContext(), href);
            } else if (href.startsWith("http://") || href.startsWith("https://")) {
                UrlOpener.open(getContext(), href);
            } else if (href.startsWith("event://")) {
                String content = href.substring("event://".length());
                MapScriptable<String, String> extra = null;
                int index = content.indexOf("?");
                if (index > -1) {
                    String method = content.substring(index + 1);
                    content = content.substring(0, index);
                    extra = TransferUtils.parseParams(method);
                }
                AppFactory.instance().triggerEvent(getContext(), content, extra);
            } else {
                Log.e("chatLog", "unknown href data:" + href);
            }
        } catch (Exception e) {
            // Any failure while handling the link, a null href included, is caught and only
            // printed.
            e.printStackTrace();
        }
    }

    @Override
    public int getDefaultImage(String pSrc) {
        // Circle images get the circle placeholder; every other source gets the generic picture.
        return TransferUtils.isCircleImage(pSrc) ?
                DrawableIds.contentservice_ic_circle_default :
                DrawableIds.default_pic;
    }
}
