/*
 * Feeds a RecyclerView of chat-history messages by mapping each message to a view type from
 * MessageViewFactory, building the matching item view, and binding the message plus a shared
 * long-click handler to it. Audio-click and photo-downloader hooks are pushed into views only when
 * they are created, so their setters should run before the list first lays out. Detached item
 * views are destroyed, and the zoom flag turns long-clicks into no-ops.
 */
package com.nd.module_im.im.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.MessageView;
import com.nd.module_im.im.widget.chat_listitem.MessageViewFactory;
import com.nd.module_im.im.widget.chat_listitem.PhotoViewDownloadable;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.longClick.MessageLongClickMenuFactory;
import com.nd.sdp.android.common.res.FontPref;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MessageHistoryAdapter extends RecyclerView.Adapter<MessageView> {
    private Activity activity;
    private boolean onZoom = false;
    List<ISDPMessage> messages;
    private ChatItemView_Audio.OnAudioClick audioClickListener;
    private PhotoViewExtraDownloader photoViewDownloader;

    public MessageHistoryAdapter(Activity context, List<ISDPMessage> sdpMessages) {
        activity = context;
        messages = sdpMessages;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /*** id直接与position相同 */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public MessageView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Reverses the encoding in getItemViewType by removing the font-level offset, which leaves
        // the factory type signed by sender; for example, 19997 at font level 1 gives 19997 -
        // 20000 = -3.
        int layoutType = viewType - ((FontPref.getFontStyleLevel() + 1) * 10000);
        View view = MessageViewFactory.instance.getView(viewGroup.getContext(), layoutType, false);
        if(view instanceof ChatItemView_Audio){
            ((ChatItemView_Audio) view).setOnAudioClick(this.audioClickListener);
        }
        if (view instanceof PhotoViewDownloadable) {
            ((PhotoViewDownloadable) view).setPhotoViewExtraDownloader(photoViewDownloader);
        }

        return new MessageView(view);
    }

    @Override
    public void onBindViewHolder(MessageView messageView, int position) {
        ISDPMessage sdpMessage = messages.get(position);
        IChatListItem chatListItemView = (IChatListItem) messageView.itemView;
        chatListItemView.setData(sdpMessage);
        chatListItemView.setLongClickListener(longClickListener);
    }
    @Override
    public int getItemViewType(int position) {
        ISDPMessage message = messages.get(position);
        // Messages from others get the negated factory type, so incoming and outgoing layouts of
        // the same kind stay distinct. Adding (font level + 1) * 10000 makes a font change yield
        // new types, so holders built at another size are not reused. For example, type 3 from
        // another user at level 1 becomes -3 + 20000 = 19997.
        int type = MessageViewFactory.instance.getViewType(message)*(message.isFromSelf() ? 1 : -1);
        return type + ((FontPref.getFontStyleLevel() + 1) * 10000);
    }

    public void setOnAudioClick(ChatItemView_Audio.OnAudioClick pOnAudioClick) {
        audioClickListener = pOnAudioClick;
    }

    public boolean isOnZoom() {
        return onZoom;
    }

    public void setIsOnZoom(boolean isOnZoom) {
        this.onZoom = isOnZoom;
    }

    public void setPhotoViewExtraDownloader(PhotoViewExtraDownloader photoViewExtraDownloader) {
        this.photoViewDownloader = photoViewExtraDownloader;
    }
    @Override
    public void onViewDetachedFromWindow(MessageView holder) {
        super.onViewDetachedFromWindow(holder);
        // Releases the item's resources through destroy() each time it leaves the window; only
        // views implementing IChatListItem are touched.
        if(holder.itemView instanceof IChatListItem){
            ((IChatListItem) holder.itemView).destroy();
        }
    }
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // While zoomed, the event is consumed and no menu opens. Otherwise the message comes
            // from the view itself or from an IChatListItem stored in its tag, and returning false
            // leaves the event unconsumed even after the menu shows.
            if (isOnZoom()) {
                return true;
            } else {
                IChatListItem item = null;
                if (v instanceof IChatListItem) {
                    item = (IChatListItem) v;
                } else {
                    Object tag = v.getTag();
                    if (tag != null && tag instanceof IChatListItem) {
                        item = (IChatListItem) tag;
                    }
                }
                if (item != null) {
                    ISDPMessage message = item.getData();
                    MessageLongClickMenuFactory.getInstance().show(activity, message, null);
                }
                return false;
            }
        }
    };
}
