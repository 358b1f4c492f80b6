package com.nd.android.common.widget.player;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Stand-in for the audio widget library's voice player: one MediaPlayer at a time; starting a
 * new voice stops the one playing.
 */
public enum AudioRecordPlayer {
    INSTANCE;

    private MediaPlayer player;
    private PlayerCallBack callback;

    public synchronized void playVoice(Context context, String path, AudioRecordPlayerConfig config) {
        stop();
        final PlayerCallBack cb = config == null ? null : config.getCallback();
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
        } catch (IOException | RuntimeException e) {
            mp.release();
            if (cb != null) {
                cb.onPlayerStop();
            }
            return;
        }
        player = mp;
        callback = cb;
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                synchronized (AudioRecordPlayer.this) {
                    if (player == m) {
                        player = null;
                        callback = null;
                    }
                }
                m.release();
                if (cb != null) {
                    cb.onPlayerCompletion();
                }
            }
        });
        mp.start();
        if (cb != null) {
            cb.onPlayerStart();
        }
    }

    public synchronized boolean isPlaying() {
        return player != null;
    }

    public synchronized void stop() {
        MediaPlayer mp = player;
        PlayerCallBack cb = callback;
        player = null;
        callback = null;
        if (mp != null) {
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            mp.release();
            if (cb != null) {
                cb.onPlayerStop();
            }
        }
    }
}
