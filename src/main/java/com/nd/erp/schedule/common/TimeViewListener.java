/*
 * Handles touches on the day views. Each touch goes first to a scale gesture listener and then to
 * a GestureDetector, and onTouch returns what the scale listener returned. A horizontal fling with
 * enough distance and speed is sent to the handler as message 201 when right to left and 202 when
 * left to right. onTouchScale and onTouchScaled simply return true and can be overridden.
 */
package com.nd.erp.schedule.common;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import nd.erp.android.common.NDScaleGestureListener;

public class TimeViewListener extends GestureDetector.SimpleOnGestureListener implements
		View.OnTouchListener {
	@SuppressWarnings("unused")
	private static final String TAG = TimeViewListener.class.getSimpleName();
	/**
	 * A swipe needs more than 120 px of horizontal travel and a horizontal speed above 200 px per
	 * second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private String hour;
	private View view;
	private float y;
	private Handler handler;
	/**
	 * Forwards its scale callbacks to this object's onTouchScale and onTouchScaled, so subclasses
	 * can replace them.
	 */
	private NDScaleGestureListener scaleGestrueListener = new NDScaleGestureListener(null) {

		@Override
		public boolean onTouchScale(MotionEvent event, float px, float py) {
			return TimeViewListener.this.onTouchScale(event, px, py);
		}

		@Override
		public boolean onTouchScaled(MotionEvent event, float px, float py) {
			return TimeViewListener.this.onTouchScaled(event, px, py);
		}
	};

	private GestureDetector detector;

	public TimeViewListener(Context context, Handler handler) {
		this(context, handler, null);
	}

	public TimeViewListener(final Context context, Handler handler,
			GestureDetector detector) {
		// Without a detector, one is built with this object as its listener, so the fling and tap
		// overrides below take effect.
		if (detector == null) {
			detector = new GestureDetector(context, this);
		}
		this.handler = handler;
		this.detector = detector;
	}

	
	/**
	 * Stores the average of the first two pointers' coordinates; the event must carry at least two
	 * pointers.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	public GestureDetector getDetector() {
		return detector;
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (handler != null && e1 != null && e2 != null) {
			// Mostly vertical flings are not handled; for example, velocityX 300 with velocityY
			// 500 returns false.
			if (Math.abs(velocityX) < Math.abs(velocityY)) {
				return false;
			}
			// Example: going from x 400 to x 250 travels 150 px, more than 120, and at velocityX
			// -300 the speed passes 200, so message 201 is sent.
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

				Message msg = handler
						.obtainMessage(201);
				handler.sendMessage(msg);
				return true;
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

				Message msg = handler
						.obtainMessage(202);
				handler.sendMessage(msg);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		this.view = v;

		// The scale listener runs first and its result is returned, while the detector still sees
		// every event so it can track fling and tap state.
		boolean needRedraw = scaleGestrueListener.onTouch(view, event);
		detector.onTouchEvent(event);

		return needRedraw;
	}
	
	public boolean onTouchScale(MotionEvent event, float px, float py) {
		return true;
	}

	public boolean onTouchScaled(MotionEvent event, float px, float py) {
		return true;
	}

	public void setDetector(GestureDetector detector) {
		this.detector = detector;
	}

}
