/*
 * Holds two process-wide flags, kept in a single enum instance, that say whether video and audio
 * may keep playing in the background. Video defaults to off and audio to on, and resetState
 * restores these defaults.
 */
package com.nd.sdp.ele.android.video.common.config;

import com.nd.sdp.imapp.fix.Hack;

public enum FunctionConfig {
    INSTANCE;

    private boolean isVideoBgPlay = false;
    private boolean isAudioBgPlay = true;

    FunctionConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isAudioBgPlay() {
        return isAudioBgPlay;
    }

    /**
     * Picks the flag matching the media type. With the defaults, isBgPlay(true) returns true and
     * isBgPlay(false) returns false.
     */
    public boolean isBgPlay(boolean isAudio) {
        return (isAudio && isAudioBgPlay()) || (!isAudio && isVideoBgPlay());
    }

    public boolean isVideoBgPlay() {
        return isVideoBgPlay;
    }

    public void resetState() {
        isVideoBgPlay = false;
        isAudioBgPlay = true;
    }

    public void setAudioBgPlay(boolean isAudio) {
        isAudioBgPlay = isAudio;
    }

    public void setVideoBgPlay(boolean isVideo) {
        isVideoBgPlay = isVideo;
    }
}
