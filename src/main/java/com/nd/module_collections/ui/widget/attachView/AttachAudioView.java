/*
 * Centred text view for an audio favourite: it shows the favourite's duration and toggles playback
 * through the shared RecordPlayerManager. setAttachInfo must run before the first tap, because
 * onClick reads the favourite's audio.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.RecordPlayerManager;

/** An audio favourite: its length; a tap plays it, another tap stops it. */
public class AttachAudioView extends TextView implements View.OnClickListener {

    private final AttachViewFactory.onAttachActionListener listener;
    private Favorite favorite;

    public AttachAudioView(Context context, AttachViewFactory.onAttachActionListener listener) {
        super(context);
        this.listener = listener;
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.collections_attach_bg);
        setOnClickListener(this);
    }

    public void setAttachInfo(Favorite favorite) {
        this.favorite = favorite;
        // The duration is passed as the format argument of collections_audio_length.
        setText(getContext().getString(R.string.collections_audio_length, favorite.content.duration));
    }

    @Override
    public void onClick(View v) {
        // A listener that returns true takes over the tap; returning false, or having no listener,
        // falls through to playback.
        if (listener != null && listener.onAttachItemClick(v, favorite)) {
            return;
        }
        String url = ContentService.instance.getDownloadFileUrl(favorite.content.audio);
        RecordPlayerManager player = RecordPlayerManager.getInstance();
        // The player is stopped only when it is playing this same address. A stopped player, or
        // one playing another clip, gets this clip to play.
        if (player.isPlayerPlaying() && url.equals(player.getAudioPath())) {
            player.stopMusic();
        } else {
            player.playMusic(url);
        }
    }
}
