package com.nd.module_collections.ui.widget.attachView;

import android.content.Context;
import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;

/** Makes the view of a favourite's attachment: a player for audio, the still for video. */
public final class AttachViewFactory {

    public interface onAttachActionListener {
        boolean onAttachItemClick(View v, Favorite favorite);
    }

    private AttachViewFactory() {
    }

    public static View createAttachView(Context context, Favorite favorite, onAttachActionListener listener) {
        if (Favorite.TYPE_VIDEO.equals(favorite.type) || (favorite.content != null && favorite.content.video != null)) {
            return new AttachVideoView(context, listener);
        }
        return new AttachAudioView(context, listener);
    }
}
