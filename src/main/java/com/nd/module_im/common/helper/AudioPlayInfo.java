/*
 * Describes one short audio clip to play, keyed by its message's local id and file path, with a
 * callback that records play state into that message. The player helper builds one per queued
 * audio message and compares them by id and path to find the playing clip. It calls the callback's
 * start, stop and completion hooks, and each hook writes its status string under PLAY_STATUS in
 * the message's extension values.
 */
package com.nd.module_im.common.helper;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 短音频播放对象
 *
 */
public class AudioPlayInfo {
    /**
     * 播放状态
     */
    public static final String PLAY_STATUS = "playStatus";
    /**
     * 开始播放
     */
    public static final String PLAY_START = "startPlay";
    /**
     * 停止播放
     */
    public static final String PLAY_STOP = "stopPlay";
    /**
     * 播放结束
     */
    public static final String PLAY_COMPLETION = "completion";

    /**
     * 播放回调
     */
    private PlayCallback playCallback;

    /**
     * 获得播放回调
     * @return 回调
     */
    public PlayCallback getPlayCallback() {

        // With no message callback set, a new do-nothing callback is returned on every call, so
        // callers can run the hooks without a null check.
        return playCallback == null ? new PlayCallback() {
            @Override
            public void startPlay() {

            }

            @Override
            public void stopPlay() {

            }

            @Override
            public void completion() {

            }
        } : playCallback;
    }

    /**
     * 设置播放回调，播放状态写入消息的扩展字段。
     * @param message 需要播放的短音频消息
     */
    public void setPlayCallback(final ISDPMessage message) {
        // Replaces any earlier callback. All three hooks overwrite the same PLAY_STATUS key, so
        // the message keeps only the latest state; for example, completion replaces startPlay.
        playCallback = new PlayCallback() {
            @Override
            public void startPlay() {
                message.addExtValue(PLAY_STATUS, PLAY_START, false);
            }

            @Override
            public void stopPlay() {
                message.addExtValue(PLAY_STATUS, PLAY_STOP, false);
            }

            @Override
            public void completion() {
                message.addExtValue(PLAY_STATUS, PLAY_COMPLETION, false);
            }
        };
    }

    public interface PlayCallback {
        void startPlay();

        void stopPlay();

        void completion();
    }

    /**
     * 该语音对应消息的id
     */
    private String audioId;
    /**
     * 需要播放的音频 目录
     */
    private String path;

    public AudioPlayInfo(String audioId, String path) {
        this.audioId = audioId;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    @Override
    public int hashCode() {
        // Null fields count as 0 and the two hashes are XORed, so infos that are equal by id and
        // path get the same hash.
        return (audioId == null ? 0 : audioId.hashCode()) ^ (path == null ? 0 : path.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if ((o == null) || (!(o instanceof AudioPlayInfo))) {
            equal = false;
        } else {
            AudioPlayInfo another = (AudioPlayInfo) o;
            equal = another.audioId.equals(audioId) && another.path.equals(path);
        }
        return equal;
    }
}
