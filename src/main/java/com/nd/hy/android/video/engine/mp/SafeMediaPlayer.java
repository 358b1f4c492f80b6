/*
 * Wraps MediaPlayer so that each lifecycle call is checked against an MPState before it reaches
 * the platform. When the check fails, it throws IllegalStateException with a message naming the
 * current state and the method. The state is written only after the super call returns, so a call
 * that throws leaves the state unchanged. Prepared, completed and error transitions are recorded
 * by wrapper listeners, so they are tracked only after the matching setOn...Listener has been
 * called. Position and duration reads return cached values when the state does not allow a live
 * read.
 */
package com.nd.hy.android.video.engine.mp;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Description : 状态安全的MediaPlayer
 */
public class SafeMediaPlayer extends MediaPlayer {

    /**
     * Created lazily by getMPState, so always reach it through that method rather than this field.
     */
    private MPState mpState;

    /**
     * Last values read from the platform. They are returned as they are, starting at 0, whenever
     * the state does not allow a live read.
     */
    int currentPosition;
    int duration;

    @Override
    public void reset() {
        // Allowed from every state except MP_END. This is also how a new player leaves MP_UNKNOWN,
        // because setDataSource accepts only MP_IDLE.
        if (!getMPState().enableReset()) {
            throw new IllegalStateException(buildStateErrorMessage("reset"));
        }
        super.reset();
        getMPState().setCurrentState(MPState.MP_IDLE);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Every setDataSource overload follows the same pattern: require MP_IDLE, delegate to the
        // platform, then record MP_INITIALIZED.
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(buildStateErrorMessage("setDataSource"));
        }
        super.setDataSource(context, uri);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(buildStateErrorMessage("setDataSource"));
        }
        super.setDataSource(context, uri, headers);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(buildStateErrorMessage("setDataSource"));
        }
        super.setDataSource(path);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(buildStateErrorMessage("setDataSource"));
        }
        super.setDataSource(fd);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(buildStateErrorMessage("setDataSource"));
        }
        super.setDataSource(fd, offset, length);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    @Override
    public void setDataSource(MediaDataSource dataSource) throws IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(buildStateErrorMessage("setDataSource"));
        }
        super.setDataSource(dataSource);
        getMPState().setCurrentState(MPState.MP_INITIALIZED);
    }

    /**
     * Synchronized so that concurrent first calls share one instance instead of each creating its
     * own.
     */
    public synchronized MPState getMPState() {
        if(mpState==null) {
            mpState = new MPState();
        }
        return mpState;
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        if (!getMPState().enablePrepare()) {
            throw new IllegalStateException(buildStateErrorMessage("prepare"));
        }
        super.prepare();
        getMPState().setCurrentState(MPState.MP_PREPARED);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (!getMPState().enablePrepare()) {
            throw new IllegalStateException(buildStateErrorMessage("prepare"));
        }
        super.prepareAsync();
        // The state stays MP_PREPARING until the platform fires the prepared callback through the
        // wrapper installed by setOnPreparedListener. Without that wrapper, start, stop and seekTo
        // keep failing.
        getMPState().setCurrentState(MPState.MP_PREPARING);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // The listener is wrapped so the state is updated before user code runs. A null listener
        // is also wrapped, so only the state is updated when the callback fires.
        super.setOnPreparedListener(mp -> notifyPrepared(listener, mp));
    }

    private void notifyPrepared(OnPreparedListener listener, MediaPlayer mp) {
        getMPState().setCurrentState(MPState.MP_PREPARED);
        if (listener != null) {
            listener.onPrepared(mp);
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (!getMPState().enableStart()) {
            throw new IllegalStateException(buildStateErrorMessage("start"));
        }
        super.start();
        getMPState().setCurrentState(MPState.MP_STARTED);
    }

    public boolean isPlayed(){
        // True only while started or paused. MP_PLAYBACK_COMPLETED counts as not played.
        return getMPState().getCurrentState()==MPState.MP_STARTED||getMPState().getCurrentState()==MPState.MP_PAUSED;
    }

    @Override
    public void pause() throws IllegalStateException {
        if (!getMPState().enablePause()) {
            throw new IllegalStateException(buildStateErrorMessage("pause"));
        }
        super.pause();
        getMPState().setCurrentState(MPState.MP_PAUSED);
    }

    @Override
    public void stop() throws IllegalStateException {
        if (!getMPState().enableStop()) {
            throw new IllegalStateException(buildStateErrorMessage("stop"));
        }
        super.stop();
        getMPState().setCurrentState(MPState.MP_STOPPED);
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        // Completion is recorded as MP_PLAYBACK_COMPLETED before the caller's listener runs, which
        // allows start and seekTo again.
        super.setOnCompletionListener(
                mp -> notifyCompletion(listener, mp)
        );
    }

    private void notifyCompletion(OnCompletionListener listener,MediaPlayer mp){
        getMPState().setCurrentState(MPState.MP_PLAYBACK_COMPLETED);
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }


    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        super.setOnErrorListener(
                (mp, what, extra) -> notifyError(listener, mp, what, extra)
        );
    }

    private boolean notifyError(OnErrorListener listener,MediaPlayer mp,int what,int extra){
        getMPState().setCurrentState(MPState.MP_ERROR);
        // With no listener this returns false. Under MediaPlayer's contract, the platform then
        // calls the completion listener, which moves the state from MP_ERROR to
        // MP_PLAYBACK_COMPLETED if that wrapper is installed.
        return listener != null && listener.onError(mp, what, extra);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        super.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        super.setOnInfoListener(
                (mp, what, extra) -> notifyInfo(listener, mp, what, extra)
        );
    }

    private boolean notifyInfo(OnInfoListener listener,MediaPlayer mp,int what,int extra){
        handleInfoEvent(mp,what,extra);
        // Any info event, whatever its what code, sets the flag that lets getCurrentPosition read
        // live values.
        getMPState().setStartPlayed(true);
        return listener != null && listener.onInfo(mp, what, extra);
    }

    private void handleInfoEvent(MediaPlayer mp,int what,int extra){
        switch (what){
            default:
                break;
        }
    }

    @Override
    public void release() {
        if(!getMPState().enableRelease()){
            throw new IllegalStateException(buildStateErrorMessage("release"));
        }
        super.release();
        // In MP_END every gated call except release throws, including reset. Position and duration
        // reads only return cached values.
        getMPState().setCurrentState(MPState.MP_END);
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        if (!getMPState().enableSeekTo()) {
            throw new IllegalStateException(buildStateErrorMessage("seekTo"));
        }
        // Seeking does not change the recorded state.
        super.seekTo(msec);
    }

    @Override
    public int getCurrentPosition() {
        // Example: if playback reached 5000 ms and was then stopped, the gate fails in MP_STOPPED
        // and 5000 is returned from the cache.
        if(getMPState().enableGetCurrentPosition()) {
            currentPosition=super.getCurrentPosition();
            getMPState().setCurrentTime(currentPosition);
        }
        return currentPosition;
    }

    @Override
    public int getDuration() {
        // Duration is read live only while started or paused. In MP_PREPARED this returns the
        // cached value, or 0 if duration was never read.
        if(getMPState().enableGetDuration()) {
            duration= super.getDuration();
            getMPState().setTotalTime(duration);
        }
        return duration;
    }

    private String buildStateErrorMessage(String method) {
        // The message is the state's toString, then " --> ", the method name and a fixed suffix.
        StringBuilder desc = new StringBuilder(getMPState().toString());
        desc.append(" --> ");
        desc.append(method);
        desc.append(" 不合法");
        return desc.toString();
    }
}
