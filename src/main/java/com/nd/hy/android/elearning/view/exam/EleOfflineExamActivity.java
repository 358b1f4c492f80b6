/*
 * Shows an offline exam's result through a single EleOfflineExamInfoFrag hosted by the base
 * activity.
 */
package com.nd.hy.android.elearning.view.exam;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.hy.android.elearning.view.exam.fragment.EleOfflineExamInfoFrag;

/** An offline exam's result. */
public class EleOfflineExamActivity extends BaseSingleFragmentEleActivity<EleOfflineExamInfoFrag> {

    @Override
    protected EleOfflineExamInfoFrag onCreateFragment() {
        return new EleOfflineExamInfoFrag();
    }
}
