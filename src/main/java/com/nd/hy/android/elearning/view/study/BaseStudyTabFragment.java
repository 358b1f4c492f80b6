package com.nd.hy.android.elearning.view.study;

import com.nd.hy.android.elearning.view.base.BaseEleFragment;

/** A page of the study screens that can stand in a tab: its title names the tab. */
public abstract class BaseStudyTabFragment extends BaseEleFragment {

    /** The string resource of the tab's title; 0 when the page has none. */
    public int getSubPageTitle() {
        return 0;
    }
}
