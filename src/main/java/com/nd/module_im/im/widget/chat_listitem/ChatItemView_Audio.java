package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;

import com.nd.module_im.common.helper.AudioPlayInfo;

/** The audio row as the message lists use it: a click plays the message's audio. */
public class ChatItemView_Audio extends ChatListItemView_Audio {

    /** Plays an audio message. */
    public interface OnAudioClick {
        void onAudioClick(AudioPlayInfo info);
    }

    private boolean unableUnRead;

    public ChatItemView_Audio(Context context) {
        super(context);
    }

    public void setOnAudioClick(final OnAudioClick listener) {
        setOnAudioClick(listener == null ? null : new OnAudioClickListener() {
            @Override
            public void onAudioClick(String filename, String msgId) {
                AudioPlayInfo info = new AudioPlayInfo(msgId, filename);
                if (message != null && !unableUnRead) {
                    info.setPlayCallback(message);
                }
                listener.onAudioClick(info);
            }
        });
    }

    /** Playing does not mark the message heard (e.g. in a merged forward). */
    public void setUnableUnRead() {
        unableUnRead = true;
    }
}
