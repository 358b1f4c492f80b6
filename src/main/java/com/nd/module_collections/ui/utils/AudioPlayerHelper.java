/*
 * Plays an audio file through AudioRecordManager and tracks the path being played in a static
 * field shared by all instances, so the static isPlaying and stopPlay work without a helper
 * object. play builds a config whose SensorPlayerCallback sets that path when playback starts and
 * clears it on stop or completion. Each of these events is also relayed to this instance's
 * optional PlayListener.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;

public class AudioPlayerHelper {

    /**
     * Null whenever nothing is playing; it is set from the start callback, not when play is
     * called.
     */
    private static String playingPath;
    public PlayListener mPlayListener;

    public AudioPlayerHelper() {

    }

    /**
     * Each call builds a fresh config and callback capturing pPlayingPath, so the shared path
     * always names the last file whose playback actually started.
     */
    public void play(Context context, final String pPlayingPath){
        AudioRecordPlayerConfig playerConfig = new AudioRecordPlayerConfig.Builder(context).setAudioRecordPlayerCallback(new SensorPlayerCallback(context) {
            @Override
            public void onStartPlayer(MediaPlayer mp) {
                super.onStartPlayer(mp);
                playingPath = pPlayingPath;
                if (mPlayListener != null) {
                    mPlayListener.onStartPlay();
                }
            }

            @Override
            public void onStopPlayer() {
                super.onStopPlayer();
                playingPath = null;
                if (mPlayListener != null) {
                    mPlayListener.onStopPlay();
                }
            }

            @Override
            public void onPlayComplete() {
                super.onPlayComplete();
                playingPath = null;
                if (mPlayListener != null) {
                    mPlayListener.onCompletePlay();
                }
            }
        }).setFilePath(pPlayingPath).build();

        AudioRecordManager.play(context, playerConfig);
    }

    public void setPlayListener(PlayListener pPlayListener) {
        mPlayListener = pPlayListener;
    }

    public static boolean isPlaying(String path) {
        // Case-insensitive, so "/x/A" and "/x/a" count as the same file; a null playingPath gives
        // false.
        return playingPath == null ? false : playingPath.equalsIgnoreCase(path);
    }

    public static boolean stopPlay(String pPlayingPath) {
        // Returns true for any non-null path, even when that path is not the one playing and
        // nothing is stopped.
        if (pPlayingPath == null) {
            return false;
        }

        if (isPlaying(pPlayingPath)) {
            AudioRecordManager.stopPlayer();
        }

        return true;
    }

    public static interface PlayListener {
        void onStartPlay();
        void onStopPlay();
        void onCompletePlay();
    }
}
