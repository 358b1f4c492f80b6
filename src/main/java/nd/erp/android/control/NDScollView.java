/*
 * ScrollView that decides for each gesture whether a drag is vertical or horizontal. Once decided,
 * it keeps vertical drags for itself and leaves horizontal drags to its children. The last touch
 * point and the mode are kept in fields between calls and reset on down, up and cancel. Size
 * changes are also passed on to an optional listener.
 */
package nd.erp.android.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class NDScollView extends ScrollView {

	protected OnSizeChangedListener listener;
	/**
	 * Distance in pixels that a move must exceed before a direction is chosen.
	 */
	int TOUCH_SLOP = ViewConfiguration.getTouchSlop(); 
	int mLastMotionX = -1;
	int mLastMotionY = -1;
	// 0: undecided, 1: vertical (intercept), 2: horizontal (don't intercept)
	int mInterceptMode = 0;
	
	public NDScollView(Context context) {
		super(context);
	}

	public NDScollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NDScollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Events that reach the end are decided by ScrollView's own interception logic.
		boolean intercept = true;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			this.mLastMotionX = (int) ev.getX();
			this.mLastMotionY = (int) ev.getY();
			this.mInterceptMode = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL
				|| ev.getAction() == MotionEvent.ACTION_UP) {
			this.mLastMotionX = -1;
			this.mLastMotionY = -1;
			this.mInterceptMode = 0;
		} else {
			// The -1 sentinel means no down event was seen, so the first move becomes the
			// reference point.
			if (this.mLastMotionX == -1) {
				this.mLastMotionX = (int) ev.getX();
				this.mLastMotionY = (int) ev.getY();
			} else {
				if (this.mInterceptMode == 0) 
				{
					int cX = (int) ev.getX();
					int cY = (int) ev.getY();
					
					// Horizontal wins when the x distance is both the larger one and beyond the
					// slop; for example, with slop 8, dx 12 and dy 5 this gives mode 2. Equal
					// distances choose neither, and the gesture stays undecided.
					if (Math.abs(cX - this.mLastMotionX) > Math.abs(cY
							- this.mLastMotionY)
							&& Math.abs(cX - this.mLastMotionX) > this.TOUCH_SLOP) 
					{
						this.mInterceptMode = 2;
					} 
					else if (Math.abs(cY - this.mLastMotionY) > this.TOUCH_SLOP
							&& Math.abs(cX - this.mLastMotionX) < Math.abs(cY
									- this.mLastMotionY)) 
					{
						this.mInterceptMode = 1;
					}
				}
				else if (this.mInterceptMode == 1) {
					// Once decided, events return at once without consulting ScrollView; the event
					// that made the decision still falls through to super.
					return true;
				}
				else {
					return false;
				}
			}
		}
		if (intercept) {
			intercept = super.onInterceptTouchEvent(ev);
		}
		return intercept;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The base class handles the change first, then the listener is told.
		super.onSizeChanged(w, h, oldw, oldh);
		if (this.listener != null) {
			this.listener.OnSizeChanged(w, h, oldw, oldh);
		}
	}
	
	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.listener = listener;
	}
	
}
