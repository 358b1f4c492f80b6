/*
 * Keeps pull-to-refresh for vertical drags only. Each touch remembers where the finger went down.
 * Once a move goes further sideways than the touch slop, and further sideways than up or down,
 * interception stops for the rest of that gesture, so the child gets it. Otherwise the library's
 * own interception decides.
 */
package nd.sdp.cloudoffice.yellowpages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * 只响应竖直拖动的下拉/上拉刷新：横向滑动（如列表项的侧滑菜单）交给子视图
 */
public class VerticalSwipeRefreshLayout extends SwipyRefreshLayout {

    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mHorizontal;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal it stays with the child until the next
                // ACTION_DOWN clears the flag.
                if (mHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                // With a 16 px slop, a move of 20 px sideways and 5 px down counts as horizontal,
                // but 20 px sideways and 30 px down does not.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mStartY)) {
                    mHorizontal = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
