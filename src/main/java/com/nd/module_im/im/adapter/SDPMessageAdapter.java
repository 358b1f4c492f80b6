/*
 * Adapts a shared list of messages to RecyclerView rows. View types come first from registered
 * plugins, asked in registration order, and otherwise from MessageViewFactory, signed positive for
 * the user's own messages and negative for others'. Creating and binding follow the same order: a
 * plugin that claims a message builds and fills its row. Built-in rows get the message and the
 * long-press menu listener, and voice rows also get the shared audio click handler. The list is
 * the caller's and is held by reference, so each change to it needs the matching notify call.
 */
package com.nd.module_im.im.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.MessageView;
import com.nd.module_im.im.widget.chat_listitem.MessageViewFactory;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.longClick.MessageLongClickMenuFactory;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The rows of a chat: one per message, own and others' messages in their own row kinds; a long
 * press opens the message menu. Plugins may add row kinds for messages of their own
 * ({@link ISDPAdapterInterface}).
 */
public class SDPMessageAdapter extends RecyclerView.Adapter<MessageView> {

    /** A plugin's rows: it claims its messages by giving them a view type of its own. */
    public interface ISDPAdapterInterface {
        /** Returned by {@link #getItemViewType} for messages the plugin does not show. */
        int NOT_MINE = 0;

        /** The plugin's view type of the message, or {@link #NOT_MINE}. */
        int getItemViewType(ISDPMessage message);

        /** The row of one of the plugin's view types. */
        MessageView onCreateViewHolder(ViewGroup parent, int viewType);

        /** Fills the row; false when the plugin did not. */
        boolean onBindViewHolder(MessageView holder, ISDPMessage message);
    }

    private final Activity activity;
    /**
     * The caller's list itself; getMessages returns this same object.
     */
    private final List<ISDPMessage> messages;
    /**
     * Asked in the order added; the first plugin that returns a type other than NOT_MINE decides
     * the row.
     */
    private final List<ISDPAdapterInterface> plugins = new ArrayList<ISDPAdapterInterface>();
    private ChatMultiCheckCallback multiCheckCallback;

    /**
     * Made on the first voice click, over the same message list, so it can reach the voice
     * messages after the clicked one.
     */
    private MultiAudioPlayerHelper audioPlayer;

    /** Plays a voice message; the next unplayed ones follow. */
    private final ChatItemView_Audio.OnAudioClick audioClick = new ChatItemView_Audio.OnAudioClick() {
        @Override
        public void onAudioClick(com.nd.module_im.common.helper.AudioPlayInfo info) {
            if (audioPlayer == null) {
                audioPlayer = new MultiAudioPlayerHelper(messages);
            }
            audioPlayer.play(activity, info);
        }
    };

    public SDPMessageAdapter(Activity activity, List<ISDPMessage> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    public void addISDPAdapterInterface(ISDPAdapterInterface plugin) {
        // Null is ignored and a plugin added twice is kept once, so it is never asked twice per
        // message.
        if (plugin != null && !plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    public void setMultiCheckCallback(ChatMultiCheckCallback callback) {
        this.multiCheckCallback = callback;
    }

    public List<ISDPMessage> getMessages() {
        return messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        ISDPMessage message = messages.get(position);
        for (ISDPAdapterInterface p : plugins) {
            int type = p.getItemViewType(message);
            if (type != ISDPAdapterInterface.NOT_MINE) {
                return type;
            }
        }
        // The sign carries the direction. Example: a factory type of 3 becomes 3 for a message the
        // user sent and -3 for a received one; a type of 0 stays 0 either way.
        return MessageViewFactory.instance.getViewType(message) * (message.isFromSelf() ? 1 : -1);
    }

    /**
     * Strips the sign added in getItemViewType and checks the range from TYPE_TEXT to TYPE_SHAKE;
     * 0 never counts as built in. Example: -3 counts as built in when 3 lies in that range.
     */
    private boolean isBuiltIn(int viewType) {
        int t = Math.abs(viewType);
        return viewType != 0 && t >= MessageViewFactory.TYPE_TEXT && t <= MessageViewFactory.TYPE_SHAKE;
    }

    @Override
    public MessageView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types outside the built-in range go to each plugin in turn; the first non-null row is
        // used, and if none answers, the factory is asked anyway.
        if (!isBuiltIn(viewType)) {
            for (ISDPAdapterInterface p : plugins) {
                MessageView holder = p.onCreateViewHolder(parent, viewType);
                if (holder != null) {
                    return holder;
                }
            }
        }
        View view = MessageViewFactory.instance.getView(parent.getContext(), viewType, false);
        // Every voice row gets the same click handler, so all playback goes through one player.
        if (view instanceof ChatItemView_Audio) {
            ((ChatItemView_Audio) view).setOnAudioClick(audioClick);
        }
        return new MessageView(view);
    }

    @Override
    public void onBindViewHolder(MessageView holder, int position) {
        ISDPMessage message = messages.get(position);
        for (ISDPAdapterInterface p : plugins) {
            // A plugin binds only messages it claims, and only a true return ends binding; a false
            // return lets the built-in path fill the row.
            if (p.getItemViewType(message) != ISDPAdapterInterface.NOT_MINE && p.onBindViewHolder(holder, message)) {
                return;
            }
        }
        // Rows that are not IChatListItem are left as they are.
        if (holder.itemView instanceof IChatListItem) {
            IChatListItem item = (IChatListItem) holder.itemView;
            item.setData(message);
            item.setLongClickListener(longClickListener);
        }
    }

    @Override
    public void onViewDetachedFromWindow(MessageView holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(MessageView holder) {
        super.onViewRecycled(holder);
        // Releases what the row holds before the row is reused for another message.
        if (holder.itemView instanceof IChatListItem) {
            ((IChatListItem) holder.itemView).destroy();
        }
    }

    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The long press may come from the row itself or from a child view that carries the
            // row in its tag.
            IChatListItem item = null;
            if (v instanceof IChatListItem) {
                item = (IChatListItem) v;
            } else if (v.getTag() instanceof IChatListItem) {
                item = (IChatListItem) v.getTag();
            }
            if (item != null) {
                // Returning true marks the long click as consumed; with no row found, false lets
                // it go on.
                MessageLongClickMenuFactory.getInstance().show(activity, item.getData(), multiCheckCallback);
                return true;
            }
            return false;
        }
    };
}
