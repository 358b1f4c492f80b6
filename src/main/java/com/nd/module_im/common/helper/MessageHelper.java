package com.nd.module_im.common.helper;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** Audio messages: heard, and which one plays. */
public final class MessageHelper {

    public static final String KEY_AUDIO_READ = "audio_read";

    private MessageHelper() {
    }

    public static void setAudioRead(ISDPMessage message) {
        message.addExtValue(KEY_AUDIO_READ, "1", true);
    }

    /** Whether the audio of the key is the one playing. */
    public static boolean isPlaying(AudioFileKey key) {
        AudioPlayInfo playing = new MultiAudioPlayerHelper(java.util.Collections.<ISDPMessage>emptyList()).getPlayingInfo();
        return playing != null && key.path != null && key.path.equals(playing.getPath());
    }
}
