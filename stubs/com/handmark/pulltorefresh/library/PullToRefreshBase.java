package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for the pull-to-refresh library: a layout around a scrolling view. Pulling down at the
 * start (or up at the end) by more than a quarter of its height, or setRefreshing(), starts a
 * refresh: the listener is called and the view stays refreshing until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T mRefreshableView;
    private final Labels mLabels = new Labels();
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private float mDownY;
    private boolean mPulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh from the start, as a pull down does. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Ignores doScroll and calls the listener at once, even while a refresh is already running;
     * the library does nothing when isRefreshing() is true, so here a second call runs the
     * listener a second time.
     */
    public final void setRefreshing(boolean doScroll) {
        refresh(true);
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    /** Starts a refresh from the start and shows it, as setRefreshing() does. */
    public final void showRefreshView() {
        setRefreshing(true);
    }

    /** The pull text of the header or footer that the mode names. */
    public final void setPullLabel(CharSequence label, Mode mode) {
        mLabels.setPullLabel(label);
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return mLabels;
    }

    /**
     * Both flags are ignored and the same label holder is always returned; in the library the
     * proxy reaches only the header or footer chosen.
     */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return mLabels;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mPulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing) {
            float dy = event.getY() - mDownY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            mPulling = (dy > slop && mMode.permitsPullFromStart() && isReadyForPullStart())
                    || (-dy > slop && mMode.permitsPullFromEnd() && isReadyForPullEnd());
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPulling) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mPulling = false;
            float dy = event.getY() - mDownY;
            if (Math.abs(dy) > getHeight() / 4f) {
                refresh(dy > 0);
            }
        }
        return true;
    }

    private void refresh(boolean fromStart) {
        mRefreshing = true;
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** Keeps the labels; the stand-in shows no pull header. */
    private static final class Labels implements ILoadingLayout {
        CharSequence lastUpdated;
        CharSequence pull;
        CharSequence refreshing;
        CharSequence release;

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdated = label;
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            pull = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            refreshing = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            release = releaseLabel;
        }

        /**
         * The typeface is dropped; the library applies it to the header and footer texts.
         */
        @Override
        public void setTextTypeface(Typeface tf) {
        }
    }
}
