/*
 * Shows an exam ranking through a single EleExamRankListFragment that the base activity hosts.
 */
package com.nd.hy.android.elearning.view.exam;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.hy.android.elearning.view.exam.fragment.EleExamRankListFragment;

/** An exam's ranking. */
public class EleExamRankListActivity extends BaseSingleFragmentEleActivity<EleExamRankListFragment> {

    @Override
    protected EleExamRankListFragment onCreateFragment() {
        return new EleExamRankListFragment();
    }
}
