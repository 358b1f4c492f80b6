/*
 * Abstract bridge through which the course-study expander reaches its host: fragment manager,
 * action bar, context, current tab, study state and closing, plus the host activity kept for
 * direct view lookups.
 */
package com.nd.hy.android.platform.course.view.expand;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import com.nd.hy.android.platform.course.view.common.StudyTabItem;

/**
 * 为 CourseStudyExpander 提供宿主界面相关的能力 <br>
 */
public abstract class CourseStudyDelegate {
    /**
     * Package-visible so CourseStudyExpander in this package can look up views in the host
     * activity, as setCover does.
     */
    FragmentActivity activity;

    public abstract ActionBar getActionBar();

    public abstract Context getContext();

    /**
     * 建议父级 Activity 使用 android.support.v4.app.Fragment 而不要使用 android.app.Fragment
     */
    public abstract FragmentManager getFragmentManager();

    public abstract StudyTabItem getStudyTabItem();

    public abstract boolean isStudyState();

    public abstract void finish();

    public CourseStudyDelegate(FragmentActivity activity) {
        this.activity = activity;
    }
}
