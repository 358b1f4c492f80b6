// Stand-in for the swipe-to-reveal layout of com.daimajia.swipe (not served by Maven Central): a
// frame whose last child is the surface and whose first child is the bottom view shown when open.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    public enum ShowMode { LayDown, PullOut }

    public enum Status { Middle, Open, Close }

    /**
     * Only the open and close callbacks fire here, since nothing is dragged; the library also
     * calls onUpdate and onHandRelease while the surface is dragged and released.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    private ShowMode showMode = ShowMode.PullOut;
    private boolean open;
    private boolean clickToClose;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public boolean isClickToClose() {
        return clickToClose;
    }

    public void addSwipeListener(SwipeListener l) {
        listeners.add(l);
    }

    public void removeSwipeListener(SwipeListener l) {
        listeners.remove(l);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    /**
     * Never Middle here, because open() and close() switch at once, unlike the library, which
     * reports Middle during a drag.
     */
    public Status getOpenStatus() {
        return open ? Status.Open : Status.Close;
    }

    public void open() {
        if (open) {
            return;
        }
        for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
            l.onStartOpen(this);
        }
        open = true;
        if (getBottomView() != null) {
            getBottomView().setVisibility(VISIBLE);
        }
        for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
            l.onOpen(this);
        }
    }

    public void close() {
        if (!open) {
            return;
        }
        for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
            l.onStartClose(this);
        }
        open = false;
        for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
            l.onClose(this);
        }
    }

    public void toggle() {
        if (open) {
            close();
        } else {
            open();
        }
    }
}
