/*
 * Translates playback-engine state callbacks into calls on the NotificationService registered for
 * one appId. onStateChanged switches on the main state and hands the integer sub-state and its
 * payload to a per-state handler, which picks the matching notification. States and sub-states
 * with no case are dropped silently.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.engine.listener.OnEngineVideoListener;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.engine.model.VideoState;

public class SimpleEngineVideoListener implements OnEngineVideoListener {

    /**
     * Key passed to NotificationService.get on every callback; the service itself is not cached
     * here.
     */
    private String appId;

    public SimpleEngineVideoListener(String appId) {
        this.appId = appId;
    }

    @Override
    public void onStateChanged(VideoState currentState, int subState, Object subStateInfo) {
        switch (currentState) {
            case Preparing:
                handlePreparing(currentState);
                break;
            case Playing:
                handlePlaying(subState, subStateInfo);
                break;
            case Pause:
                handlePause(subState);
                break;
            case Finish:
                handleFinish(currentState, subState, subStateInfo);
                break;
            default:
                // do nothing
                break;
        }
    }

    private void handlePreparing(VideoState currentState) {
        NotificationService.get(appId).onVideoPrepare(currentState);
    }

    /**
     * Sub-states 17 and 18 expect subStateInfo to be a Float; any other non-null payload fails the
     * cast.
     */
    private void handlePlaying(int subState, Object subStateInfo) {
        switch (subState) {
            case 16:
                NotificationService.get(appId).onVideoPlayStart();
                break;
            case 17:
                NotificationService.get(appId).onVideoLoading((Float) subStateInfo);
                break;
            case 18:
                NotificationService.get(appId).onVideoLoadingRate((Float) subStateInfo);
                break;
            case 20:
                NotificationService.get(appId).onVideoPositionChanged();
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * Only sub-state 33 produces a notification; every other pause sub-state is ignored.
     */
    private void handlePause(int subState) {
        switch (subState) {
            case 33:
                NotificationService.get(appId).onVideoPause();
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * Sub-state 48 is reported as a normal finish, and any other sub-state as an error. The error
     * uses subStateInfo when it is an ErrorInfo and a fresh default ErrorInfo otherwise, so
     * onPlayError from this class never receives null.
     */
    private void handleFinish(VideoState currentState, int subState, Object subStateInfo) {
        if (subState == 48) {
            NotificationService.get(appId).onVideoFinish(currentState);
        } else if (subStateInfo instanceof ErrorInfo) {
            ErrorInfo errorInfo = (ErrorInfo) subStateInfo;
            NotificationService.get(appId).onPlayError(currentState, errorInfo);
        } else {
            ErrorInfo errorInfo = new ErrorInfo();
            NotificationService.get(appId).onPlayError(currentState, errorInfo);
        }
    }
}
