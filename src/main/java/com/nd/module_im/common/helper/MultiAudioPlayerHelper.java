/*
 * Plays short audio messages from a message list through the shared AudioRecordPlayer and can go
 * on to the next queued clip when one finishes. notifyDataChanged builds the queue from audio
 * messages that are from others, not marked PLAY, not recalled and not burn messages. The player's
 * callbacks set or clear the static playingInfo, drop the finished or stopped clip from the queue,
 * fire the clip's status hook and notify the optional PlayListener. Because playingInfo is static,
 * isPlaying and stopPlay(message) see a clip started by any instance.
 */
package com.nd.module_im.common.helper;

import android.content.Context;
import android.widget.Toast;

import com.nd.android.common.widget.player.AudioRecordPlayer;
import com.nd.android.common.widget.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.player.PlayerCallBack;
import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 短音频播放管理类
 */
public class MultiAudioPlayerHelper {
    /**
     * 短音频播放完标记
     */
    public static final String PLAY = "PLAY";
    /**
     * 当前播放的对象
     */
    private static AudioPlayInfo playingInfo;
    /**
     * 短音频消息队列
     */
    private final List<ISDPMessage> msgList;
    /**
     * 短音频播放队列
     */
    private List<AudioPlayInfo> playList = new ArrayList<AudioPlayInfo>();
    /**
     * 是否连续播放
     */
    private boolean continuePlay;

    public MultiAudioPlayerHelper(List<ISDPMessage> pMsgList) {
        this(pMsgList, false);
    }

    /**
     * The boolean is stored unchanged as continuePlay; true lets a completed clip start the next
     * one. The list is kept by reference, so later edits to it need a notifyDataChanged call.
     */
    public MultiAudioPlayerHelper(List<ISDPMessage> pMsgList, boolean unEnableContinuePlay) {
        super();
        msgList = pMsgList;
        continuePlay = unEnableContinuePlay;
        notifyDataChanged();
    }

    /**
     * 标记消息已播放
     * @param pMessage 消息
     */
    public static void setIsPlayed(ISDPMessage pMessage) {
        // The PLAY marker is added only once. A message that carries it is skipped the next time
        // the queue is rebuilt.
        if (!MessageUtils.hasKey(pMessage, PLAY)) {
            pMessage.addExtValue(PLAY, "done", true);
        }
    }

    /**
     * 获取播放对象
     * @return 播放对象
     */
    public AudioPlayInfo getPlayingInfo() {
        return playingInfo;
    }

    /**
     * 清除当前所有播放的语音。
     */
    public void clear() {
        // This only forgets the state; the player itself keeps playing.
        playingInfo = null;
        playList.clear();
    }


    /**
     * 播放
     * @param pContext 上下文
     * @param pPlayInfo 播放内容
     */
    public void play(final Context pContext, final AudioPlayInfo pPlayInfo) {
        File audioFile = new File(pPlayInfo.getPath());
        // A missing file shows a toast and returns before the player is called, so no callback
        // fires and playingInfo stays as it was.
        if (!audioFile.exists()) {
            Toast.makeText(pContext, R.string.audio_record_file_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        AudioRecordPlayerConfig mConfig = new AudioRecordPlayerConfig.Builder().setAudioRecordPlayerCallback(new PlayerCallBack() {
            @Override
            public void onPlayerStart() {
                // playingInfo is set only when the player reports that playback started, not when
                // play is called.
                playingInfo = pPlayInfo;
                pPlayInfo.getPlayCallback().startPlay();
                if (mPlayListener != null) {
                    mPlayListener.onStartPlay();
                }
            }

            @Override
            public void onPlayModeChange() {
            }


            @Override
            public void onPlayerStop() {
                int index = playList.indexOf(playingInfo);
                if (index >= 0) {
                    playList.remove(index);
                }
                pPlayInfo.getPlayCallback().stopPlay();
                playingInfo = null;
                if (mPlayListener != null) {
                    mPlayListener.onStopPlay();
                }
            }

            @Override
            public void onPlayerPause() {
            }

            @Override
            public void onPlayerCompletion() {
                // The index is read before the clip is removed, so the next clip shifts into that
                // slot. For example, with queue [A, B, C] and A finishing, index is 0 and the
                // queue becomes [B, C]. Size 2 is greater than 0, so B plays if continuePlay is
                // true. If A was last, or not in the queue (index -1), nothing more plays.
                int index = playList.indexOf(playingInfo);
                pPlayInfo.getPlayCallback().completion();

                if (index >= 0) {
                    playList.remove(index);
                }
                final int length = playList.size();
                if (length > index && continuePlay && index >= 0) {
                    playingInfo = playList.get(index);
                    play(pContext, playingInfo);
                }
                playingInfo = null;
                if (mPlayListener != null) {
                    mPlayListener.onCompletePlay();
                }
            }
        }).build();
        AudioRecordPlayer.INSTANCE.playVoice(pContext, pPlayInfo.getPath(), mConfig);
    }

    /**
     * 语音播放回调接口
     */
    public interface PlayListener {
        /**
         * 播放开始回调
         */
        void onStartPlay();

        /**
         * 播放结束回调
         */
        void onCompletePlay();

        /**
         * 停止播放回调
         */
        void onStopPlay();
    }

    public PlayListener mPlayListener;

    public void setPlayListener(PlayListener pPlayListener) {
        mPlayListener = pPlayListener;
    }

    /**
     * 判断playInfo是否在播放
     * @param playInfo 播放对象
     * @return 是否在播放
     */
    public static boolean isPlaying(AudioPlayInfo playInfo) {
        // Equality is by audio id and path, so a new info built from the same message matches the
        // playing one.
        return playInfo != null && playingInfo != null && playingInfo.equals(playInfo);
    }

    /**
     * 停止播放该消息的语音
     * @param message 消息
     * @return 是否有该消息在播放
     */
    public static boolean stopPlay(ISDPMessage message) {
        if (message == null) {
            return false;
        }
        if (!(message instanceof IAudioMessage)) {
            return false;
        }
        IAudioMessage audioMessage = (IAudioMessage) message;
        // The key is built from the same local id and path pair that notifyDataChanged uses, so
        // only this message's clip is stopped. The stop then reaches onPlayerStop.
        String pPlayingPath = audioMessage.getAudioFile().getPath();
        String localId = message.getLocalMsgID();
        AudioPlayInfo playInfo = new AudioPlayInfo(localId, pPlayingPath);
        if (isPlaying(playInfo)) {
            AudioRecordPlayer.INSTANCE.stop();
            return true;
        }
        return false;
    }

    /**
     * 停止播放
     */
    public static void stopPlay() {
        AudioRecordPlayer.INSTANCE.stop();
    }

    /**
     * 消息队列数据改变时调用
     */
    public void notifyDataChanged() {
        // A new list replaces the old one. Callbacks still find the playing clip in it because
        // equality is by id and path.
        playList = new ArrayList<AudioPlayInfo>();
        for (ISDPMessage sdpMessage : msgList) {
            // 不播放非短语音消息
            if (!(sdpMessage instanceof IAudioMessage)) {
                continue;
            }
            IAudioMessage audioMessage = (IAudioMessage) sdpMessage;

            // 不播放自己的消息
            if (sdpMessage.isFromSelf()) {
                continue;
            }

            // 已播放消息不播放
            if (MessageUtils.hasKey(audioMessage, PLAY)) {
                continue;
            }

            // 已撤回消息不播放
            if (MessageUtils.isRecalledMessage(audioMessage)) {
                continue;
            }

            // 阅后即焚消息不播放
            if (sdpMessage.isBurn()) {
                continue;
            }

            final String path = audioMessage.getAudioFile().getPath();

            AudioPlayInfo audioPlayInfo = new AudioPlayInfo(audioMessage.getLocalMsgID(), path);
            // This callback is what writes play status back into the message.
            audioPlayInfo.setPlayCallback(sdpMessage);

            playList.add(audioPlayInfo);
        }
    }

}
