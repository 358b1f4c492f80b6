package com.erp.common.util;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Moves a value from one place to another over a time, frame by frame on the view: each frame the
 * listener gets the current place, and at the end it is told the move finished with the given
 * index.
 */
public class MoveDistanceGetRunnable implements Runnable {
    private static final long FRAME_MILLIS = 16;

    public interface OnMoveListener {
        void getCurLoc(float loc);

        void onMoveFinished(int index);
    }

    private final float mFrom;
    private final float mTo;
    private final long mDuration;
    private final Interpolator mInterpolator;
    private final View mView;
    private final OnMoveListener mListener;
    private final int mIndex;
    private long mStart = -1;

    public MoveDistanceGetRunnable(float from, float to, long duration, Interpolator interpolator, View view,
            OnMoveListener listener, int index) {
        mFrom = from;
        mTo = to;
        mDuration = duration;
        mInterpolator = interpolator;
        mView = view;
        mListener = listener;
        mIndex = index;
    }

    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        if (mStart < 0) {
            mStart = now;
        }
        float t = mDuration <= 0 ? 1f : Math.min(1f, (now - mStart) / (float) mDuration);
        mListener.getCurLoc(mFrom + (mTo - mFrom) * mInterpolator.getInterpolation(t));
        if (t < 1f) {
            mView.postDelayed(this, FRAME_MILLIS);
        } else {
            mListener.onMoveFinished(mIndex);
        }
    }
}
