/*
 * Counts down whole seconds in a text view and draws the remaining time as hours, minutes and
 * seconds on each tick. startTimer(long) begins a fresh countdown. pauseTimer cancels it and keeps
 * the last ticked value, and startTimer() builds a new countdown from that value. The inner timer
 * also triggers a background paper submission every 120 elapsed seconds. When time runs out it
 * calls the timeout listener and sets the state to TIMEOUT.
 */
package com.nd.hy.android.elearning.view.exam.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.view.exam.EleExamModuleImpl;
import com.nd.hy.android.exercise.exam.ExamManager;

/**
 * @Description 计时控件
 */
public class EleTimerView extends TextView {

	public static final String TAG = EleTimerView.class.getSimpleName();
	
	/**
	 * Set by startTimer(long) and updated on every tick, so startTimer() resumes from the
	 * time that was left.
	 */
	private long remainSeconds;
	
	private SecondsCountDownTimer countDownTimer;

	String timeFormat = "HH:mm:ss";
	
	private View.OnClickListener timeoutListener;
	
	TimerState status = TimerState.TIMEOUT;
	
	public static enum TimerState {
		RUNNING, PAUSE, TIMEOUT
	}

	public EleTimerView(Context context) {
		super(context);
	}

	public EleTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EleTimerView(Context ctx, AttributeSet attrs, int def) {
		super(ctx, attrs, def);
	}
	
	public void setTimeoutListener(View.OnClickListener listener) {
		this.timeoutListener = listener;
	}
	
	public TimerState getStatus() {
		return this.status;
	}
	
	public long getRemainSecond() {
		return remainSeconds;
	}


	public void startTimer(long seconds) {
		// Negative input is treated as zero. Zero calls the timeout listener at once, without
		// starting a countdown, and leaves the state unchanged.
		remainSeconds = (seconds < 0) ? 0 : seconds;
		if (remainSeconds == 0) {
			if (timeoutListener != null) {
				timeoutListener.onClick(this);
			}
		} else {
			countDownTimer = new SecondsCountDownTimer(remainSeconds * 1000, 1000);
			countDownTimer.start();
			status = TimerState.RUNNING;
		}
	}

	public void startTimer() {
		// Resumes only when the view already shows text, such as a time drawn by an earlier tick.
		if (getText() == null || getText().length() == 0) {
			return;
		}
		// The new timer's total is the remaining time, so the 120-second submit count restarts
		// from the resume point. Any fraction of a second dropped by the tick's integer division
		// is lost.
		countDownTimer = new SecondsCountDownTimer(remainSeconds * 1000, 1000);
		countDownTimer.start();
		status = TimerState.RUNNING;
	}


	public void pauseTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		status = TimerState.PAUSE;
	}

	private String formatTime(long millisecond) {
		int seconds = (int) (millisecond / 1000);
		String minutesStr = "00:00:00";
		if (seconds == 0) {
			return minutesStr;
		} else {
			// For 3725000 ms the value is 3725 s, which gives 3725/3600 = 1 hour, 62 % 60 = 2
			// minutes and 5 seconds, shown as 01:02:05.
			return String.format("%02d:%02d:%02d", seconds / 60/60 , (seconds / 60) % 60 ,seconds % 60);
		}
	}
	
	class SecondsCountDownTimer extends CountDownTimer {
		
		private long totalSeconds;
		
		public SecondsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			totalSeconds = millisInFuture / 1000;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			remainSeconds = millisUntilFinished / 1000;
			String content = formatTime(millisUntilFinished);
			setText(content);
			// submit the paper in the background every 120 seconds
			if (millisUntilFinished/1000 != totalSeconds && (totalSeconds-millisUntilFinished/1000) % 120==0) {
				EleExamModuleImpl.getInstance()
						.submitPaperResultInBackgroundByTime(ExamManager.getInstance().getExamScene().getCurrentPaper());
			}
		}

		@Override
		public void onFinish() {
			
			setText(formatTime(0));
		
			// The listener runs before the state becomes TIMEOUT, so getStatus called inside it
			// still reports RUNNING.
			if (timeoutListener != null) {
				timeoutListener.onClick(EleTimerView.this);
			}
			status = TimerState.TIMEOUT;
		}
	}
}
