package com.handmark.pulltorefresh.library;

import android.graphics.Typeface;

/** Stand-in for the pull-to-refresh library: the texts of the pull header and footer. */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setTextTypeface(Typeface tf);
}
