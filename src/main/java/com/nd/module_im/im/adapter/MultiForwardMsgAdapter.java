/*
 * Shows a bundle of forwarded chat messages in a RecyclerView, one row per ForwardMessage entry.
 * getItemViewType gives each entry that carries a message a factory view type, signed by sender,
 * and sorts each entry without one into one of two tip rows by the tag before the '|' in its
 * custom type; onCreateViewHolder builds the matching view and onBindViewHolder fills it. Audio
 * rows send clicks to onAudioClick, which builds one shared player over every entry's message and
 * redraws the whole list when playback starts, stops or completes. A single photo downloader is
 * shared by all photo rows and is released through onDestroy.
 */
package com.nd.module_im.im.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.AudioPlayInfo;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.MessageViewFactory;
import com.nd.module_im.im.widget.chat_listitem.PhotoViewDownloadable;
import com.nd.module_im.im.widget.chat_listitem.burn_item.ChatItemViewBurn_Audio;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.RichMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Implements the audio click callback so that audio rows built in onCreateViewHolder can hand
 * their clicks to this adapter.
 */
public class MultiForwardMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChatItemView_Audio
        .OnAudioClick {

    @NonNull
    private Context context;

    @NonNull
    private List<ForwardMessage> forwardMessages;

    /**
     * Stays null until the first audio click, when onAudioClick creates it.
     */
    private MultiAudioPlayerHelper audioPlayerHelper;

    /**
     * Used for an entry with no message whose custom type tag is neither known tag, and for any
     * signed factory type of 0; such rows get a blank View.
     */
    public static final int UNKNOW_VIEW_TYPE = 0;

    /**
     * If a signed factory type ever equaled this value or the next one, that entry would be built
     * as a tip row instead of a message row.
     */
    public static final int CUSTOM_TYPE_VIEW_TYPE_UN_FORWARD = 10000;

    public static final int CUSTOM_TYPE_VIEW_TYPE_UNCHOOSE_FORWARD = 10001;

    @NonNull
    private PhotoViewExtraDownloader photoViewExtraDownloader;

    /**
     * Keeps the caller's list itself, not a copy, so changes to it show up here after a notify
     * call.
     */
    public MultiForwardMsgAdapter(@NonNull Context context, @NonNull List<ForwardMessage> sdpMessages) {
        this.forwardMessages = sdpMessages;
        this.context = context;

        // One downloader per adapter, handed to every photo row; onDestroy releases it.
        photoViewExtraDownloader = new PhotoViewExtraDownloader(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // A plain View is not an IChatListItem, so onBindViewHolder leaves these rows empty.
        if (viewType == UNKNOW_VIEW_TYPE) {
            holder = new MessageViewHolder(new View(context));
        } else if (viewType == CUSTOM_TYPE_VIEW_TYPE_UN_FORWARD) {
            View view = LayoutInflater.from(context).inflate(R.layout
                    .im_chat_multi_forward_list_item_un_forward, parent, false);
            holder = new UnForwardViewHolder(view);
        } else if (viewType == CUSTOM_TYPE_VIEW_TYPE_UNCHOOSE_FORWARD) {
            View view = LayoutInflater.from(context).inflate(R.layout
                    .im_chat_multi_forward_list_item_unchoose, parent, false);
            holder = new UnChooseForwardViewHolder(view);
        } else {
            View view = MessageViewFactory.instance.getView(context, viewType,
                    false);
            // Both the normal and the burn audio view are checked, so a click on either kind
            // reaches onAudioClick.
            if (view instanceof ChatItemView_Audio) {
                ((ChatItemView_Audio) view).setOnAudioClick(this);
                ((ChatItemView_Audio) view).setUnableUnRead();
            }
            if (view instanceof ChatItemViewBurn_Audio) {
                ((ChatItemViewBurn_Audio) view).setOnAudioClick(this);
                ((ChatItemViewBurn_Audio) view).setUnableUnRead();
            }

            // Photo rows reuse the adapter's single downloader rather than each creating their
            // own.
            if(view instanceof PhotoViewDownloadable){
                ((PhotoViewDownloadable)view).setPhotoViewExtraDownloader(photoViewExtraDownloader);
            }

            holder = new MessageViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ForwardMessage forwardMessage = forwardMessages.get(position);
        if (holder instanceof MessageViewHolder && holder.itemView instanceof IChatListItem) {
            View itemView = holder.itemView;
            final IChatListItem chatListItemview = (IChatListItem) itemView;
            final ISDPMessage message = forwardMessage.getMessage();
            // With no message, setData is skipped, but the entry is still stored as the view's tag
            // below.
            if (message != null) {
                chatListItemview.setData(message);
                chatListItemview.setHeadClickable(false);
            }
            // Stores the ForwardMessage on the view under the chat_msg_tag key.
            itemView.setTag(R.id.chat_msg_tag, forwardMessage);
            // Only text and rich messages get the copy-on-long-press menu.
            if (message instanceof TextMessageImpl || message instanceof RichMessageImpl) {
                chatListItemview.setLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        final Context context = v.getContext();
                        // Opens a dialog with a single "copy" item and a cancel button.
                        MaterialDialog dialog = new MaterialDialog.Builder(context).items(context.getString(R.string
                                .im_chat_copy))
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog materialDialog, View view, int positon,
                                                            CharSequence charSequence) {
                                        ClipboardManager cm = (ClipboardManager) context.getApplicationContext()
                                                .getSystemService(Context
                                                        .CLIPBOARD_SERVICE);
                                        // The message is turned into plain text with rich2Text,
                                        // then put on the clipboard with the label "chat".
                                        String clean = MessageUtils.rich2Text(message);
                                        ClipData clipData = ClipData.newPlainText("chat", clean);
                                        cm.setPrimaryClip(clipData);
                                    }
                                })
                                .negativeText(android.R.string.cancel).show();
                        // Returns false, so the long click is reported as not consumed.
                        return false;
                    }
                });
            }

        } else if (holder instanceof UnChooseForwardViewHolder) {
            // The custom type has the form "TAG|value", and the part after the first '|' fills the
            // tip text; for "UN_CHOSE_FORWARD|abc", split[1] is "abc". A custom type with no '|'
            // throws here.
            String[] split = forwardMessage.getCustomType().split("\\|");
            String tip = context.getString(R.string.im_chat_message_unchose_forward_tip, split[1]);
            ((UnChooseForwardViewHolder) holder).unChooseTipView.setText(tip);
        } else if (holder instanceof UnForwardViewHolder) {
            String[] split = forwardMessage.getCustomType().split("\\|");
            String tip = context.getString(R.string.im_chat_message_cannot_forward_tip, split[1]);
            ((UnForwardViewHolder) holder).unForwardTipView.setText(tip);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = UNKNOW_VIEW_TYPE;
        ForwardMessage forwardMessage = forwardMessages.get(position);
        ISDPMessage message = forwardMessage.getMessage();
        if (message != null) {
            // The factory type is multiplied by the sender sign: a factory type of 5 becomes 5 for
            // the user's own message and -5 for anyone else's, so each side gets its own view
            // type.
            viewType = MessageViewFactory.instance.getViewType(message);
            viewType = (message.isFromSelf() ? 1 : -1) * viewType;
        } else {
            // The pipe is escaped because split takes a regular expression.
            String[] split = forwardMessage.getCustomType().split("\\|");
            if ("UN_FORWARD".equals(split[0])) {
                viewType = CUSTOM_TYPE_VIEW_TYPE_UN_FORWARD;
            } else if ("UN_CHOSE_FORWARD".equals(split[0])) {
                viewType = CUSTOM_TYPE_VIEW_TYPE_UNCHOOSE_FORWARD;
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return forwardMessages.size();
    }

    @Override
    public void onAudioClick(AudioPlayInfo info) {
        // The player is built once, from the messages held at the first click. Tip entries add
        // null to its list, and later changes to forwardMessages do not reach it.
        if (audioPlayerHelper == null) {
            List<ISDPMessage> sdpMessageList = new ArrayList<>();
            for (ForwardMessage sdpMessage : forwardMessages) {
                sdpMessageList.add(sdpMessage.getMessage());
            }
            audioPlayerHelper = new MultiAudioPlayerHelper(sdpMessageList, true);
            audioPlayerHelper.setPlayListener(new MultiAudioPlayerHelper.PlayListener() {
                @Override
                public void onStartPlay() {
                    // Each playback event redraws all rows, so every audio view can show whether
                    // it is playing.
                    notifyDataSetChanged();
                }

                @Override
                public void onStopPlay() {
                    notifyDataSetChanged();
                }

                @Override
                public void onCompletePlay() {
                    notifyDataSetChanged();
                }
            });
        }
        // Clicking the clip that is already playing only stops it; clicking any other clip stops
        // the current one and then plays the new one.
        boolean isPlayClick = !info.equals(audioPlayerHelper.getPlayingInfo());
        // Runs before play, so at most one clip plays at a time.
        MultiAudioPlayerHelper.stopPlay();
        if (isPlayClick) {
            audioPlayerHelper.play(context, info);
        }
    }

    private class MessageViewHolder extends RecyclerView.ViewHolder {
        public MessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class UnForwardViewHolder extends RecyclerView.ViewHolder {

        private final TextView unForwardTipView;

        public UnForwardViewHolder(View itemView) {
            super(itemView);
            unForwardTipView = (TextView) itemView.findViewById(R.id.tvUnChoseInfo);
        }
    }

    private class UnChooseForwardViewHolder extends RecyclerView.ViewHolder {

        private final TextView unChooseTipView;

        public UnChooseForwardViewHolder(View itemView) {
            super(itemView);
            unChooseTipView = (TextView) itemView.findViewById(R.id.tvUnForwardInfo);
        }
    }

    /**
     * The owner calls this when the list is torn down, to release the shared photo downloader.
     */
    public void onDestroy(){
        photoViewExtraDownloader.onDestory();
    }
}
