/*
 * Base fragment for course screens. It is injected with the course data layer at construction and
 * offers a typed view lookup and a long snackbar. It also keeps an optional SwipeRefreshLayout
 * enabled only while an optional AppBarLayout is fully expanded. That offset listener is created
 * on the first resume where both views are set, attached on each resume and detached on each
 * pause.
 */
package com.nd.hy.android.platform.course.view.base;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.inject.AppComponent;

import javax.inject.Inject;

/**
 * Base class for course fragments.
 */
public abstract class BaseCourseFragment extends BaseEleFragment {

    @Inject
    CourseDataLayer dataLayer;

    public CourseDataLayer getDataLayer() {
        return dataLayer;
    }

    public BaseCourseFragment() {
        // Unlike the activity, this call does not check the component, so AppComponent.Instance
        // must be set before any such fragment is constructed.
        AppComponent.Instance.get().inject(this);
    }

    /**
     * find view from id by{@code Class<T>}
     *
     * @param rid   -id
     * @param clazz -view class
     * @param <T>   view class
     * @return the view
     */
    @SuppressWarnings("unchecked")
    protected <T> T findViewById(int rid, Class<T> clazz) {
        // Returns null before the view is created or after it is destroyed. clazz is not read; it
        // only fixes T.
        if (getView() == null) {
            return null;
        }
        return (T) getView().findViewById(rid);
    }


    /**
     * show snackbar notification
     *
     * @param stringId the message to show
     */
    protected void showSnackbar(CharSequence stringId) {
        // Requires the fragment's view to exist, so call it only between view creation and
        // destruction.
        Snackbar.make(getView(), stringId, Snackbar.LENGTH_LONG).show();
    }



    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    /**
     * 避免在滑动到顶部，嵌套Appbar仍可滑动SwipeRefreshLayout
     * @param appBarLayout
     */
    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    /**
     * Both this and setAppBarLayout must be called before the first onResume for the listener to
     * be installed.
     */
    protected void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Subclasses return false to leave the swipe layout's enabled state unchanged on app bar
     * offset changes.
     */
    protected boolean isSwipeRefreshEnabled() {
        return true;
    }





    @Override
    public void onResume() {
        super.onResume();

        // The listener is created once. Later resumes reattach that same instance, so it is
        // registered only while the fragment is resumed.
        if (offsetListener == null) {
            if (appBarLayout != null && swipeRefreshLayout != null) {
                offsetListener = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        if (isSwipeRefreshEnabled()) {
                            // An offset of 0 means the app bar is fully expanded. Any other value,
                            // for example -40 while collapsing, disables refresh so the pull
                            // scrolls the bar instead.
                            if (i == 0) {
                                swipeRefreshLayout.setEnabled(true);
                            } else {
                                swipeRefreshLayout.setEnabled(false);
                            }
                        }
                    }
                };
                appBarLayout.addOnOffsetChangedListener(offsetListener);
            }
        } else {
            appBarLayout.addOnOffsetChangedListener(offsetListener);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (offsetListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
    }
}
