/*
 * Shows an online exam's details through a single EleOnlineExamInfoFrag hosted by the base
 * activity.
 */
package com.nd.hy.android.elearning.view.exam;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.hy.android.elearning.view.exam.fragment.EleOnlineExamInfoFrag;

/** An online exam's information. */
public class EleOnlineExamActivity extends BaseSingleFragmentEleActivity<EleOnlineExamInfoFrag> {

    @Override
    protected EleOnlineExamInfoFrag onCreateFragment() {
        return new EleOnlineExamInfoFrag();
    }
}
