/*
 * Keeps one process-wide MediaPlayer for playing recorded audio files by path, and tells a single
 * registered listener the path whenever playback stops. playMusic stops any current playback, then
 * resets, loads, prepares synchronously and starts the new file. Completion, stopMusic and loss of
 * audio focus all pass through stopPlaying, so the listener fires in each case. Audio focus is
 * requested separately through requestAudioFocus and given up by stopMusic or destroyMusic;
 * destroyMusic releases the player and clears the singleton so the next getInstance builds a fresh
 * one.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class RecordPlayerManager {

    /**
     * Shared instance; destroyMusic sets it back to null.
     */
    private static RecordPlayerManager instance;

    private MediaPlayer mediaPlayer;
    // default path is null
    private String currentPath;
    private IOnAudioEnd audioEndListener;
    /**
     * Set only while focus is held through requestAudioFocus; null means there is no focus to
     * abandon.
     */
    private AudioManager audioManager;
    private final AudioFocusListener focusListener = new AudioFocusListener();

    public interface IOnAudioEnd{
        void onAudioEnd(String path);
    }

    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only a permanent loss while playing stops playback; transient losses are ignored and
            // playback continues.
            if (RecordPlayerManager.this.isPlayerPlaying()) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    RecordPlayerManager.getInstance().stopMusic();
                }
            }
        }
    }

    private RecordPlayerManager() {
        initPlayer();
    }

    public static RecordPlayerManager getInstance() {
        if (instance == null) {
            synchronized (RecordPlayerManager.class) {
                instance = new RecordPlayerManager();
            }
        }
        return instance;
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        // On natural completion the player stops and abandons focus, so the listener receives the
        // finished file's path.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopMusic();
            }
        });
    }

    /**
     * play a record
     *
     * @param recordePath of file path
     * @return true - when the setting is ready , otherwise is false;
     */
    public boolean playMusic(final String recordePath) {
        if (TextUtils.isEmpty(recordePath)) {
            return false;
        }
        // Stopping first lets the listener receive the old path before currentPath is replaced; on
        // the first call that path is null. The audio focus is kept for the new file.
        stopPlaying();

        // prepare blocks the calling thread until the file is ready; an IOException from
        // setDataSource or prepare returns false and leaves currentPath at the previous path,
        // since it is assigned only after start.
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(recordePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            currentPath = recordePath;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void stopMusic() {
        stopPlaying();
        abandonAudioFocus();
    }

    private void stopPlaying() {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Fires even when nothing was playing, for example before the first playback with a null
        // path.
        if(audioEndListener != null){
            audioEndListener.onAudioEnd(currentPath);
        }
    }

    public void destroyMusic(){
        abandonAudioFocus();
        try{
            // stop is tried without an isPlaying check; the IllegalStateException from a player
            // that never started is caught so release still runs.
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        currentPath = null;
        // After this the object holds a released MediaPlayer; callers must go through getInstance
        // again to get a working player.
        instance = null;
    }

    public String getAudioPath() {
        return currentPath;
    }

    public boolean isPlayerPlaying() {
        boolean isplaying = false;
        try {
            // isPlaying throws IllegalStateException in invalid player states, such as after
            // release; that case is reported as not playing.
            isplaying = mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return isplaying;
    }

    public boolean isSystemAudioPlaying(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Reports whether any app is playing music, not only this player.
        return audioManager.isMusicActive();
    }

    public boolean requestAudioFocus(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The same listener is used for every request, so stopMusic and destroyMusic can abandon it.
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Any result other than a grant returns false.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
            // Clearing the manager makes a second abandon a no-op.
            audioManager = null;
        }
    }

    public void setOnAudioEnd(IOnAudioEnd listener){
        audioEndListener = listener;
    }

}
