/*
 * Reports a failed content load. When run, it passes a new Exception built from the throwable's
 * message to the listener held by the callback.
 */
package com.nd.hy.android.platform.course.core.player.video;

import com.nd.sdp.imapp.fix.Hack;

class ContentLoadingFailedRunnable implements Runnable {
    final VideoContentProvider$2 callback;
    final Throwable throwable;

    ContentLoadingFailedRunnable(VideoContentProvider$2 callback, Throwable throwable) {
        this.callback = callback;
        this.throwable = throwable;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        // Only the message is carried over, so the original type and stack trace are lost.
        callback.val$onContentLoadingListener.onContentLoadingFailed(new Exception(throwable.getMessage()));
    }
}
