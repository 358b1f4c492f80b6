package com.nd.android.common.widget.player;

/** Stand-in for the audio widget library's player settings (only the callback is used). */
public final class AudioRecordPlayerConfig {

    private final PlayerCallBack callback;

    private AudioRecordPlayerConfig(PlayerCallBack callback) {
        this.callback = callback;
    }

    public PlayerCallBack getCallback() {
        return callback;
    }

    public static final class Builder {
        private PlayerCallBack callback;

        public Builder setAudioRecordPlayerCallback(PlayerCallBack callback) {
            this.callback = callback;
            return this;
        }

        public AudioRecordPlayerConfig build() {
            return new AudioRecordPlayerConfig(callback);
        }
    }
}
