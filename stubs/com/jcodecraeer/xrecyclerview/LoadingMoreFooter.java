package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.widget.LinearLayout;

/** Stand-in for XRecyclerView's footer (library not served): keeps its loading state. */
public class LoadingMoreFooter extends LinearLayout {

    public static final int STATE_LAODING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private int mState = STATE_COMPLETE;

    public LoadingMoreFooter(Context context) {
        super(context);
    }

    /**
     * Only stores the state; the library's footer also switches its progress and text to match.
     */
    public void setState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }
}
