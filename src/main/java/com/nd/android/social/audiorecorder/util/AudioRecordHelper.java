package com.nd.android.social.audiorecorder.util;

import android.content.Context;

public final class AudioRecordHelper {

    private AudioRecordHelper() {
    }

    /** Stops whatever clip the recorder's player is playing. */
    public static void stopCurrentAudioPlay(Context context) {
        RecordPlayerManager.getInstance().stopMusic();
    }
}
