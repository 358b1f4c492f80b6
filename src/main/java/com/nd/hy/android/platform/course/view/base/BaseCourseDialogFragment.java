package com.nd.hy.android.platform.course.view.base;

import android.support.design.widget.Snackbar;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.inject.AppComponent;

import javax.inject.Inject;

public abstract class BaseCourseDialogFragment extends BaseEleDialogFragment {

    @Inject
    CourseDataLayer dataLayer;

    public CourseDataLayer getDataLayer() {
        return dataLayer;
    }

    /**
     * Injection runs in the constructor with no null check, so AppComponent.Instance must be set
     * before any dialog is created.
     */
    public BaseCourseDialogFragment() {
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
        // Returns null before the view exists or after it is destroyed. clazz only fixes T and is
        // never checked.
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
        // Needs the fragment's view, so call only while the view exists.
        Snackbar.make(getView(), stringId, Snackbar.LENGTH_LONG).show();
    }

}
