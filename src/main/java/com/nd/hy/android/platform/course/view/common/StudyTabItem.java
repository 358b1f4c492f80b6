/*
 * Describes one study page tab as a Parceler bean: a title string resource, the fragment class to
 * show and that fragment's argument Bundle.
 */
package com.nd.hy.android.platform.course.view.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.parceler.Parcel;

/** A tab of the course study page: its title and the fragment it shows, with arguments. */
@Parcel
public class StudyTabItem {
    int mTitleResId;
    Class<? extends Fragment> mFragmentClazz;
    /**
     * Given to the tab's fragment as its arguments. StudyContentFragment.buildTabItem fills it
     * with the course and the catalogue list, under that fragment's keys.
     */
    Bundle mArguments;

    public int getTitleResId() {
        return mTitleResId;
    }

    public void setTitleResId(int titleResId) {
        this.mTitleResId = titleResId;
    }

    public Class<? extends Fragment> getFragmentClazz() {
        return mFragmentClazz;
    }

    public void setFragmentClazz(Class<? extends Fragment> fragmentClazz) {
        this.mFragmentClazz = fragmentClazz;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle arguments) {
        this.mArguments = arguments;
    }
}
