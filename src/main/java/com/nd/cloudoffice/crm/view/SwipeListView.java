/*
 * Keeps one pressed row and at most one open row across touches. onInterceptTouchEvent notes where
 * each press lands and shuts any other open row; onTouchEvent scrolls the pressed row's own
 * content by the finger's sideways travel and snaps it open or shut on release. Opening scrolls
 * the row's content left, so the action area lies past the row's right edge inside the row view.
 */
package com.nd.cloudoffice.crm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows slide left under a finger to show an action area of getRightViewWidth()
 * pixels on their right; sliding right, or touching another row, closes it again.
 */
public class SwipeListView extends ListView {

    private final int rightViewWidth;
    private float downX;
    private float downY;
    private View touchedRow;
    private View openRow;
    private boolean swiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 80 dp in pixels: at density 2 the area is 160 px wide.
        rightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            int position = pointToPosition((int) downX, (int) downY);
            touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            // A press on any other row, or on no row, shuts the open one at once.
            if (openRow != null && openRow != touchedRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A move becomes a swipe once it goes more than 20 px sideways and further
                // sideways than up or down; after that every move of the gesture follows the
                // finger.
                if (touchedRow != null && (swiping || Math.abs(dx) > Math.abs(ev.getY() - downY) && Math.abs(dx) > 20)) {
                    swiping = true;
                    int base = touchedRow == openRow ? rightViewWidth : 0;
                    // An open row starts from rightViewWidth, a shut one from 0, and the offset is
                    // clamped to that range: at 160 px, an open row dragged 50 px right sits at
                    // 110, and a shut one dragged 200 px left stops at 160.
                    touchedRow.scrollTo((int) Math.max(0, Math.min(rightViewWidth, base - dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // Past half the width it snaps open, otherwise shut: at 160 px, 81 opens and
                    // 80 shuts.
                    boolean open = touchedRow.getScrollX() > rightViewWidth / 2;
                    touchedRow.scrollTo(open ? rightViewWidth : 0, 0);
                    openRow = open ? touchedRow : null;
                    swiping = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
