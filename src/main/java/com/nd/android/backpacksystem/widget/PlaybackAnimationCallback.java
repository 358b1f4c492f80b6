/*
 * Keeps the panel's playback icon animation and its isPlaying flag in step with player lifecycle
 * callbacks. A start runs the green frame animation. A stop or completion halts it and shows the
 * first frame again. Each callback runs the superclass handling before it touches the panel. The
 * AnimationDrawable is built on first use and stored on the panel, so it is shared with any other
 * code that reads panel.playAnimation.
 */
package com.nd.android.backpacksystem.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.nd.android.backpacksystem.R;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

class PlaybackAnimationCallback extends SensorPlayerCallback {
    final VoiceRecordPanel panel;

    PlaybackAnimationCallback(VoiceRecordPanel panel, Context context) {
        super(context);
        this.panel = panel;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The drawable resource is set once and its AnimationDrawable cached on the panel; the cast
     * assumes the resource is a frame animation. A stop request on an idle animation does nothing.
     */
    private void updatePlayAnimation(boolean isRun) {
        if (panel.playAnimation == null) {
            panel.playImageView.setImageResource(R.drawable.bp_anim_play_record_green);
            panel.playAnimation = (AnimationDrawable) panel.playImageView.getDrawable();
        }
        if (isRun) {
            panel.playAnimation.start();
            return;
        }
        if (panel.playAnimation.isRunning()) {
            panel.playAnimation.stop();
            // Rewinds to frame 0 so the icon rests on its first frame instead of wherever playback
            // stopped.
            panel.playAnimation.selectDrawable(0);
        }
    }

    @Override
    public void onPlayComplete() {
        // Completion runs the same superclass stop handling as onStopPlayer, not a separate
        // completion path.
        super.onStopPlayer();
        Logger.d("AudioRecordPlayer", "@@ onPlayComplete...");
        panel.isPlaying = false;
        updatePlayAnimation(false);
    }

    @Override
    public void onStartPlayer(MediaPlayer player) {
        super.onStartPlayer(player);
        Logger.d("AudioRecordPlayer", "@@ onStartPlayer...");
        updatePlayAnimation(true);
        panel.isPlaying = true;
    }

    @Override
    public void onStopPlayer() {
        super.onStopPlayer();
        Logger.d("AudioRecordPlayer", "@@ onStopPlayer()...");
        panel.isPlaying = false;
        updatePlayAnimation(false);
    }
}
