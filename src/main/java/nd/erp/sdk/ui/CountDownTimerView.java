/*
 * Shows a countdown as HH:MM:SS in a TextView, using a CountDownTimer that ticks once per second.
 * Each tick rewrites the text while requestLayout is suppressed, so the text changes without a
 * relayout. When the time runs out the text is set to zeros and the listener is told. A view runs
 * at most one countdown, since startCountDown ignores later calls once a timer exists.
 */
package nd.erp.sdk.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDownTimerView extends TextView {
	
	public interface CountDownListener {
		public void onFinish();

	};
	
	private CountDownTimer mCountDownTimer;
	private long mMillisInFuture;
	//requestLayout Block
	private boolean mBlockLayout;
	private CountDownListener mCountDownListener;
	private long mMillisUntilFinished;
	
	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			setCountTimeText("00:00:00");
			// The listener is called without a null check, so startCountDown needs a non-null
			// listener.
			mCountDownListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mMillisUntilFinished = millisUntilFinished;
			// For example, 3725000 ms gives 3725 s, which is 62 min and 1 h. The remainders give 2
			// min and 5 s, shown as "01:02:05".
			long seconds = millisUntilFinished / 1000;
			long minutes = seconds / 60;
			long hours = minutes / 60;
			minutes = minutes % 60;
			seconds = seconds % 60;
			String text = String.format("%02d:%02d:%02d", hours, minutes, seconds);
			setCountTimeText(text);
		}
	}

	public CountDownTimerView(Context context) {
		super(context);
		init();
	}

	public CountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CountDownTimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setCountTimeText("00:00:00");
	}
	
	private void setCountTimeText(String text) {
		// setText would normally request a layout; the flag makes the override below skip it for
		// these updates only.
		mBlockLayout = true;
		setText(text);
		mBlockLayout = false;
	}
	
	public void cancel() {
		if(mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}
	
	public long getSpendTimeInMills(){
		// Only as fresh as the latest onTick. Before the first tick the remaining value is 0, so
		// the full duration is returned.
		return mMillisInFuture - mMillisUntilFinished;
	}
	
	public boolean isStart() {
		// Stays true after cancel or finish, because the timer field is never cleared.
		return mCountDownTimer != null;
	}
	
	@Override
	public void requestLayout() {
		if(!mBlockLayout) {
			super.requestLayout();
		}
	}
	
	public void startCountDown(long millisInFuture, CountDownListener listener) {
		if(mCountDownTimer == null) {
			mCountDownListener = listener;
			mMillisInFuture = millisInFuture;
			mCountDownTimer = new MyCountDownTimer(millisInFuture, 1000);
			mCountDownTimer.start();
		}
	}
}
