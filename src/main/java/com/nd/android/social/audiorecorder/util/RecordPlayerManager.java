/*
 * Plays one audio file at a time through a MediaPlayer owned by a lazily created singleton, and
 * reports start, stop and progress to an IPlayerListener and to the deprecated IOnAudioEnd.
 * playMusic stops any current playback before it prepares and starts the new file.
 * stopMusic(boolean) tears the player down and notifies, and a runnable on the main looper polls
 * the position every 800 ms during playback. Audio focus is held only after a caller invokes
 * requestAudioFocus, and stop, completion and destroyMusic give it up again; a permanent focus
 * loss stops playback.
 */
package com.nd.android.social.audiorecorder.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

public class RecordPlayerManager implements MediaPlayer.OnCompletionListener {

    /**
     * Cleared by destroyMusic, so the next getInstance call builds a fresh manager.
     */
    private static RecordPlayerManager sRecordPlayerManager;

    private IPlayerListener mPlayerListener;

    private String mRecordPath;
    private MediaPlayer mMediaPlayer;

    private IOnAudioEnd mOnAudioEnd;
    /**
     * True from playMusic until the next stop; it makes stopMusic(boolean) act and notify only
     * once per playback.
     */
    private boolean isRequestPlay;

    private TimeChangeRunnable mTimeChangeRunnable = new TimeChangeRunnable();

    private AudioManager mAudioManager;
    private final WeiboOnAudioFocusChangeListener mFocusChangeListener = new WeiboOnAudioFocusChangeListener();

    private void dispatchOnPlayTimeChange(int currentTime, int totalTime) {
        if (null != mPlayerListener) {
            mPlayerListener.onPlayTimeChange(currentTime, totalTime);
        }
    }

    private void dispatchOnStartPlay() {
        if (null != mPlayerListener) {
            mPlayerListener.onStartPlay();
        }
    }

    private void dispatchOnStopPlay(boolean playComplete) {
        if (null != mPlayerListener) {
            mPlayerListener.onStopPlay(playComplete);
        }
    }

    private RecordPlayerManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static RecordPlayerManager getInstance() {
        if (sRecordPlayerManager == null) {
            synchronized (RecordPlayerManager.class) {
                sRecordPlayerManager = new RecordPlayerManager();
            }
        }

        return sRecordPlayerManager;
    }

    private void stopMusic(boolean playComplete) {
        // The flag is cleared before teardown, so a second call, from onCompletion, a focus loss
        // or a new playMusic, does nothing.
        if (isRequestPlay) {
            isRequestPlay = false;
            try {
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.release();
                    mMediaPlayer.setOnCompletionListener(null);
                    mMediaPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Listeners hear of the stop only after the player is released and the ticker stopped;
            // IOnAudioEnd gets the path stored by the last successful playMusic.
            mTimeChangeRunnable.stop();
            dispatchOnStopPlay(playComplete);
            if (null != mOnAudioEnd) {
                mOnAudioEnd.onAudioEnd(mRecordPath);
            }
        }

    }

    public void destroyMusic() {
        stopMusic(false);
        abandonAudioFocus();
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mRecordPath = null;
            sRecordPlayerManager = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public String getAudioPath() {
        return mRecordPath;
    }

    public boolean isPlayerPlaying() {
        try {
            if (mMediaPlayer != null) {
                return mMediaPlayer.isPlaying();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isSystemAudioPlaying(Context context) {
        final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // True for any active music stream, including this manager's own playback.
        return am.isMusicActive();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The natural end of playback is the only path that reports playComplete as true.
        stopMusic(true);
        abandonAudioFocus();
    }

    public boolean playMusic(String audioPath) {
        boolean result = false;
        boolean playSuccess = false;
        // An empty path returns false and leaves any current playback running.
        if (!TextUtils.isEmpty(audioPath)) {
            stopMusic(false);
            isRequestPlay = true;
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setDataSource(audioPath);
                // prepare() is synchronous, so the file is loaded on the calling thread before
                // start().
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                // The path is stored only after start() has succeeded.
                mRecordPath = audioPath;
                result = true;
                playSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 通知状态改变
            dispatchOnStartPlay();
            // The ticker starts even after a failed start; stopMusic(false) below then stops it,
            // so the listener sees onStartPlay followed by onStopPlay(false), and the method
            // returns false.
            mTimeChangeRunnable.start();

            if (!playSuccess) {
                stopMusic(false);
            }
        }

        return result;
    }

    public boolean requestAudioFocus(Context context) {
        final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager = am;
        // Asks for lasting focus on the music stream; the stored AudioManager is the one
        // abandonAudioFocus later uses.
        int result = am.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 设置音频播放完成的通知接口
     * 
     * @see RecordPlayerManager.IOnAudioEnd
     * @param oAudioEnd
     */
    @Deprecated
    public void setOnAudioEnd(IOnAudioEnd oAudioEnd) {
        this.mOnAudioEnd = oAudioEnd;
    }

    public void setPlayerListener(IPlayerListener playerListener) {
        mPlayerListener = playerListener;
    }

    public void stopMusic() {
        stopMusic(false);
        abandonAudioFocus();
    }

    private void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mFocusChangeListener);
            // Cleared so that focus is abandoned only once across repeated stops.
            mAudioManager = null;
        }
    }

    private class TimeChangeRunnable implements Runnable {

        private static final int DELAYED = 800;

        private boolean isStart;

        /**
         * Bound to the main looper, so progress callbacks arrive on the UI thread whatever thread
         * started playback.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper());

        private TimeChangeRunnable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            // Reposts itself every 800 ms until stop() clears isStart or the player is gone; the
            // first tick comes 800 ms after start().
            if (isStart && null != mMediaPlayer) {
                dispatchOnPlayTimeChange(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
                mHandler.postDelayed(this, DELAYED);
            }
        }

        public void start() {
            // Removing any pending post first keeps a single polling chain running.
            if (isStart) {
                stop();
            }

            isStart = true;
            mHandler.postDelayed(this, DELAYED);
        }

        public void stop() {
            isStart = false;
            mHandler.removeCallbacks(this);
        }
    }

    @Deprecated
    public interface IOnAudioEnd {
        void onAudioEnd(String audioPath);
    }

    public interface IPlayerListener {
        void onStartPlay();

        void onStopPlay(boolean playComplete);

        void onPlayTimeChange(int currentTime, int totalTime);
    }

    private class WeiboOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        private WeiboOnAudioFocusChangeListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only AUDIOFOCUS_LOSS stops playback; transient losses leave it running.
            if (isPlayerPlaying() && focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                RecordPlayerManager.getInstance().stopMusic();
            }
        }
    }
}
