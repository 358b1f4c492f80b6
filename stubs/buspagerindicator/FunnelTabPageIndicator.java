package buspagerindicator;

import android.content.Context;
import android.util.AttributeSet;

import contractpagerindicator.TabPageIndicator;

/**
 * Stand-in for the maker's renamed copy of ViewPagerIndicator's funnel tabs (not served): the tab
 * row of the pager, as the contracts' copy draws it.
 */
public class FunnelTabPageIndicator extends TabPageIndicator {

    public FunnelTabPageIndicator(Context context) {
        super(context);
    }

    public FunnelTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
