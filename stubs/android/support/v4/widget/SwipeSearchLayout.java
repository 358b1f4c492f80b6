package android.support.v4.widget;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.MenuItem;

/**
 * Stand-in for the social library's pull-to-refresh layout with a search box: a
 * SwipeRefreshLayout that pauses refreshing while the search box is open.
 */
public class SwipeSearchLayout extends SwipeRefreshLayout {

    private boolean enabledBeforeSearch = true;

    public SwipeSearchLayout(Context context) {
        super(context);
    }

    public SwipeSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWithSearchMenuItem(MenuItem searchItem, SearchView searchView) {
        if (searchView == null) {
            return;
        }
        searchView.setOnQueryTextFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                if (hasFocus) {
                    enabledBeforeSearch = isEnabled();
                    setEnabled(false);
                } else {
                    setEnabled(enabledBeforeSearch);
                }
            }
        });
    }
}
