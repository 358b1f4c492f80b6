/*
 * Turns Android MediaPlayer callbacks into engine state changes by posting message codes to this
 * Handler, whose handleMessage maps each code to a VideoState sub-state and passes it to
 * engine.onStateChanged through dispatchState. Once MP_PLAY_START is handled, a 300 ms RxJava poll
 * compares playback position with the buffered marks that onBufferingUpdate records, and posts
 * MP_PLAYING or MP_LOADING back through the same queue. The poll is cancelled on MP_FINISH,
 * MP_ERROR and release(). After release() no further state reaches the engine, because
 * dispatchState checks the released flag and the engine reference is cleared.
 */
package com.nd.hy.android.video.engine.mp;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hy.nd.android.video.common.log.Logger;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.engine.model.PlayErrorType;
import com.nd.hy.android.video.engine.model.VideoState;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class MPEventHandler extends Handler implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

    public static final int MP_PREPARE = 1;
    public static final int MP_PLAY_START = 2;
    public static final int MP_PAUSE = 4;
    public static final int MP_FINISH = 5;
    public static final int MP_ERROR = 6;
    public static final int MP_BUFFING = 7;
    public static final int MP_LOADING = 0x22;
    public static final int MP_PREPARED = 0x11;
    public static final int MP_PLAYING = 0x21;
    private MPEngine engine;
    /**
     * One slot per buffering percent: a report of p sets index p-1 to 1, and the poll later reads
     * the index at the current playback percent. Slots are set but never cleared.
     */
    private int[] bufferedPercents;
    /**
     * Set only by release(); messages still queued after that are dropped in dispatchState instead
     * of reaching the engine.
     */
    private boolean released;

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        try {
            // A report of 0 is skipped because it would index -1; any exception, including a
            // percent above 100, is logged and swallowed, and setStartPlayed is then skipped.
            if (percent > 0){
                bufferedPercents[percent - 1] = 1;
            }
            // Every buffering report marks the player state as started, not just the first one.
            engine.getMediaPlayer().getMPState().setStartPlayed(true);
            Logger.debug(this, "buffer percent --> " + percent);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        sendEvent(MP_FINISH);
        Logger.debug(this, "onCompletion = ");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            // Errors are reported only when the paused-state value is not 10; otherwise the
            // callback does nothing and still returns false, meaning not handled.
            if (engine.getOnPauseMpState().getCurrentState() != 10) {
                ErrorInfo errorInfo = new MpErrorHandler().getErrorType(mp, engine.getUrl(), what, extra);
                // The error is queued before the player is released, so MP_ERROR is handled later
                // on the handler thread, carrying the ErrorInfo in msg.obj.
                sendEvent(MP_ERROR, errorInfo);
                engine.getMediaPlayer().release();
                //无法对所有what/extra都细化能转换成有意义的字符串,这里仅打印出来
                Logger.debug(this, " onError = " + what + ", " + extra);
            }
        } catch (NullPointerException e) {
            // Only a NullPointerException is caught here, for example when release() has already
            // cleared engine.
            Logger.printStackTrace(e);
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.debug(this, " onInfo = " + what + ", " + extra);
        // Of these codes only MEDIA_INFO_VIDEO_RENDERING_START changes state, by posting
        // MP_PLAYING; the other codes, including the raw numbers, are only logged.
        switch (what){
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Logger.debug(this, " onInfo --> MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_STARTED_AS_NEXT:
                Logger.debug(this, " onInfo --> MEDIA_INFO_STARTED_AS_NEXT");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Logger.debug(this, " onInfo --> MEDIA_INFO_VIDEO_RENDERING_START");
                sendEvent(MP_PLAYING);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Logger.debug(this, " onInfo --> MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.debug(this, " onInfo --> MEDIA_INFO_BUFFERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.debug(this, " onInfo --> MEDIA_INFO_BUFFERING_END");
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Logger.debug(this, " onInfo --> MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Logger.debug(this, " onInfo --> MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Logger.debug(this, " onInfo --> MEDIA_INFO_METADATA_UPDATE");
                break;
            case 803:
                Logger.debug(this, " onInfo --> MEDIA_INFO_EXTERNAL_METADATA_UPDATE");
                break;
            case 900:
                Logger.debug(this, " onInfo --> MEDIA_INFO_TIMED_TEXT_ERROR");
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                Logger.debug(this, " onInfo --> MEDIA_INFO_UNSUPPORTED_SUBTITLE");
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                Logger.debug(this, " onInfo --> MEDIA_INFO_SUBTITLE_TIMED_OUT");
                break;
            case 703:
                Logger.debug(this, " onInfo --> MEDIA_INFO_NETWORK_BANDWIDTH");
                break;
            case 860:
                Logger.debug(this, " onInfo --> 该视频无法解码");
                break;
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        try {
            // The reported video size is passed as both size pairs of setSize.
            engine.getFitSizer().setSize(width, height, width, height);
            Logger.debug(this, " onVideoSizeChanged width = " + width + " height = " + height);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * Requires a non-null engine whose media player already exists, since all six listeners are
     * registered on it immediately. MP_PREPARE, MP_PREPARED, MP_PLAY_START and MP_PAUSE are never
     * posted from this class's callbacks; they arrive only through the public sendEvent methods.
     */
    public MPEventHandler(MPEngine mpEngine) {
        engine = mpEngine;
        engine.getMediaPlayer().setOnBufferingUpdateListener(this);
        engine.getMediaPlayer().setOnCompletionListener(this);
        engine.getMediaPlayer().setOnVideoSizeChangedListener(this);
        engine.getMediaPlayer().setOnSeekCompleteListener(this);
        engine.getMediaPlayer().setOnErrorListener(this);
        engine.getMediaPlayer().setOnInfoListener(this);
        bufferedPercents = new int[100];
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each case stores the sub-state on the VideoState constant and then dispatches the same
        // value, so the two always match.
        switch (msg.what) {
            case MP_PREPARE:
                Logger.debug(this, "MP_PREPARE");
                VideoState.Preparing.setVideoState(0);
                dispatchState(VideoState.Preparing, 0, null);
                break;

            case MP_PREPARED:
                Logger.debug(this, "MP_PREPARED");
                VideoState.Preparing.setVideoState(1);
                dispatchState(VideoState.Preparing, 1, null);
                break;

            case MP_PLAY_START:
                Logger.debug(this, "MP_PLAY_START");
                VideoState.Playing.setVideoState(16);
                dispatchState(VideoState.Playing, 16, null);
                // Checked because release() may run while MP_PLAY_START is still queued.
                if (engine != null){
                    startPlayingListener(engine.getMediaPlayer(), 0);
                }
                break;
            case MP_LOADING:
                Logger.debug(this, "MP_LOADING");
                VideoState.Playing.setVideoState(17);
                dispatchState(VideoState.Playing, 17, 0f);
                break;
            case MP_PLAYING:
                Logger.debug(this, "MP_PLAYING");
                VideoState.Playing.setVideoState(20);
                dispatchState(VideoState.Playing, 20, null);
                break;
            case MP_PAUSE:
                Logger.debug(this, "MP_PAUSE");
                VideoState.Pause.setVideoState(33);
                dispatchState(VideoState.Pause, 33, null);
                break;

            case MP_FINISH:
                Logger.debug(this, "MP_FINISH");
                // An early end is reported as Finish with sub-state 50 and an EARLY_COMPLETE
                // ErrorInfo, the same sub-state MP_ERROR uses; a normal end uses 48.
                if (isFinishedEarly()) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorType(PlayErrorType.EARLY_COMPLETE);
                    errorInfo.setErrorDesc("视频播放提前结束");
                    errorInfo.setExtraInfo(engine.getMediaPlayer().getMPState().getCurrentTime() + "");
                    VideoState.Finish.setVideoState(50);
                    dispatchState(VideoState.Finish, 50, errorInfo);
                } else {
                    VideoState.Finish.setVideoState(48);
                    dispatchState(VideoState.Finish, 48, null);
                }
                stopPlayingListener();
                break;

            case MP_ERROR:
                Logger.debug(this, "MP_ERROR");
                VideoState.Finish.setVideoState(50);
                // msg.obj is the ErrorInfo that onError attached.
                dispatchState(VideoState.Finish, 50, msg.obj);
                stopPlayingListener();
                break;
        }
    }

    private void dispatchState(VideoState videoState, int subState, Object ext) {
        // Guards against messages that were queued before release() and would otherwise reach a
        // null engine.
        if (!released) {
            engine.onStateChanged(videoState, subState, ext);
        }
    }

    public void sendEvent(int what) {
        this.sendEmptyMessage(what);
    }

    public void sendEvent(int what, int value) {
        Message msg = this.obtainMessage(what, value, 0);
        this.sendMessage(msg);
    }

    public void sendEvent(int what, Object obj) {
        Message msg = this.obtainMessage(what, obj);
        this.sendMessage(msg);
    }



    // 播放状态监听的订阅
    // ------------------------------------------------------------------------

    private Subscription playingSubscription;

    /**
     * 开始播放状态监听
     */
    public void startPlayingListener(final SafeMediaPlayer mp, final long startPosition) {
        // Cancels any running poll first, so only one subscription is active at a time.
        stopPlayingListener();
        // A single-element array lets the anonymous Func1 update the last seen position between
        // ticks.
        final long[] lastPosition = new long[]{startPosition};
        // In RxJava 1, interval ticks on the computation scheduler, so map runs off the main
        // thread; state changes still reach the handler thread through sendEvent, and results are
        // moved to the main thread by observeOn.
        playingSubscription = Observable.interval(300, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long unuse) {
                        boolean receivePlay = false;
                        if (mp.isPlaying()) {
                            long currentTime = engine.getVideoController().getTime();
                            long totalTime = engine.getVideoController().getLength();
                            // Example: at time 45000 of a 100000 length this gives 45, which reads
                            // the mark set by a buffering report of 46. A length of 0 throws
                            // ArithmeticException, which ends the stream and goes to the error
                            // action, restarting the poll.
                            int bufferPercent = (int) (currentTime * 100 / totalTime);
                            // The bound check covers currentTime equal to totalTime, which gives
                            // 100. A buffered mark takes priority; only without one is an
                            // unchanged position treated as loading.
                            if (bufferPercent < bufferedPercents.length
                                    && bufferedPercents[bufferPercent] > 0) {
                                // 有缓冲完成标志, 可以判定为正在播放
                                sendEvent(MP_PLAYING);
                                receivePlay = true;
                                Logger.debug(MPEventHandler.this, "视频播放状态监听 --> 正在播放...");
                            } else if (currentTime == lastPosition[0]) {
                                // 没有变化时，判断为正在缓冲
                                sendEvent(MP_LOADING);
                                Logger.debug(MPEventHandler.this, "视频播放状态监听 --> 正在缓冲...");
                            } else {
                                // 进度已经变化, 判断为正在播放了
                                sendEvent(MP_PLAYING);
                                receivePlay = true;
                                Logger.debug(MPEventHandler.this, "视频播放状态监听 --> 正在播放...");
                            }
                            // Updated only while playing, so a paused player sends nothing, keeps
                            // its old position and yields false.
                            lastPosition[0] = currentTime;
                        }
                        return receivePlay;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean received) {
                        // Runs on the main thread because of observeOn.
                        resetVideoViewColor(received);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        restartListenerOnError(mp, startPosition, throwable);
                    }
                });
    }

    /**
     * 仅当确定收到了播放事件时重置视频采色彩
     */
    final void resetVideoViewColor(Boolean received) {
        // Only ticks that concluded playing reset the color; loading and paused ticks leave it
        // unchanged.
        if (received && engine != null) {
            engine.setVideoViewColor(0);
        }
    }

    /**
     * 监听抛出错误则重新启动监听
     */
    private void restartListenerOnError(SafeMediaPlayer mp, long startPosition, Throwable throwable) {
        Logger.printStackTrace(throwable);
        Logger.debug(MPEventHandler.this, "循环出错 --> 重新启动循环...");
        // Restarts with the original startPosition, not the last polled position, so the first
        // tick after a restart compares against that value.
        startPlayingListener(mp, startPosition);
    }

    /**
     * 停止播放状态监听
     */
    public void stopPlayingListener() {
        // The reference is cleared after unsubscribing so that a later call does nothing.
        if (playingSubscription != null && !playingSubscription.isUnsubscribed()) {
            playingSubscription.unsubscribe();
            playingSubscription = null;
        }
    }

    /**
     * released is set before engine is nulled, and stopping the poll first keeps ticks from
     * posting new events; messages already queued end either at dispatchState or at the engine
     * null checks.
     */
    public void release() {
        stopPlayingListener();
        released = true;
        engine = null;
    }

    /**
     * 当前播放完成时是否提前结束播放
     */
    private boolean isFinishedEarly() {
        boolean isEarly = false;
        if (engine != null && engine.getMediaPlayer() != null) {
            int currentTime = engine.getMediaPlayer().getMPState().getCurrentTime();
            int totalTime = engine.getMediaPlayer().getMPState().getTotalTime();
            // Logs both times at error level on every finish, not only on an early one.
            Log.e("mp-finish-time", currentTime + "|" + totalTime);
            // Early means more than 1000 units remain: with a total of 60000 and a current time of
            // 58500, 1500 remain, so the finish is early; at 59500 it is not.
            if (totalTime - currentTime > 1000) {
                isEarly = true;
            }
        }
        return isEarly;
    }

}
