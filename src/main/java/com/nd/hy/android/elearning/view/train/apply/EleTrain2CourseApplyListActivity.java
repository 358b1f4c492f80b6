/*
 * Hosts the list of a training's elective courses. The fragment is built with no arguments passed
 * from this activity.
 */
package com.nd.hy.android.elearning.view.train.apply;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/** The elective courses of a training to pick. */
public class EleTrain2CourseApplyListActivity extends BaseSingleFragmentEleActivity<EleTrain2CourseApplyListFragment> {

    @Override
    protected EleTrain2CourseApplyListFragment onCreateFragment() {
        return new EleTrain2CourseApplyListFragment();
    }
}
