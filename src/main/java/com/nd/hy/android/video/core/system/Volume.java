/*
 * Reads and sets the device's music-stream volume through AudioManager, in that stream's own
 * integer steps.
 */
package com.nd.hy.android.video.core.system;

import android.content.Context;
import android.media.AudioManager;

public class Volume {

    private AudioManager audioManager;
    private int maxVolume;

    public Volume(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The maximum is read again on each call, and the float is clamped to [0, max] and then
     * truncated. With a max of 15, 20.7 sets 15, 7.9 sets 7 and -3 sets 0. Flag 0 means no system
     * volume UI is shown.
     */
    public void setVolume(float volume) {
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = volume < 0 ? 0 : volume;
        volume = volume > maxVolume ? maxVolume : volume;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
