/*
 * Turns a tap on a RecyclerView row into an onItemClick call with the tapped child view and its
 * adapter position, while leaving scrolling and the rows' own touch handling untouched.
 */
package com.nd.hy.android.download.ui.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Tells {@link #onItemClick} which item of a RecyclerView was tapped. */
public abstract class AbsOnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector detector;

    public AbsOnRecyclerItemClickListener(Context context) {
        // Only a single tap answers true, so onTouchEvent reports a click once, on the up event of
        // a tap, and not on drags or long presses.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    public abstract void onItemClick(View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && detector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION (-1) while the child is not yet bound
            // to the adapter.
            onItemClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false never takes the gesture from the RecyclerView, so it still scrolls and
        // the children still receive the touch.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
