/*
 * Hosts the exam-centre list as the only fragment of a container activity, created through
 * ExamCenterListFragment.newInstance when the base activity asks for it.
 */
package com.nd.hy.android.e.exam.center.main.view.sample;

import com.nd.ele.android.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.e.exam.center.main.view.list.ExamCenterListFragment;

/** The exam centre's list page (exam-list). */
public class SampleListContainerActivity extends BaseSingleFragmentActivity<ExamCenterListFragment> {
    @Override
    protected ExamCenterListFragment onCreateFragment() {
        return ExamCenterListFragment.newInstance();
    }
}
