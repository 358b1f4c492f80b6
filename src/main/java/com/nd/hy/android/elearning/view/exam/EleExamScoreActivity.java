package com.nd.hy.android.elearning.view.exam;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.hy.android.elearning.view.exam.fragment.EleExamScoreFrag;

/** The score of the exam paper just handed in. */
public class EleExamScoreActivity extends BaseSingleFragmentEleActivity<EleExamScoreFrag> {

    @Override
    protected EleExamScoreFrag onCreateFragment() {
        return new EleExamScoreFrag();
    }
}
