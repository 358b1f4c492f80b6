/*
 * Hosts the project's study ranking fragment alone. The fragment is built with no arguments from
 * this activity.
 */
package com.nd.hy.android.elearning.view.study;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/** The project's study ranking. */
public class EleStudyRankActivity extends BaseSingleFragmentEleActivity<EleStudyRankFragment> {

    @Override
    protected EleStudyRankFragment onCreateFragment() {
        return new EleStudyRankFragment();
    }
}
