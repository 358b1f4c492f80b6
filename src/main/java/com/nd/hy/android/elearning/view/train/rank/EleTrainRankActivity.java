/*
 * Hosts a training's ranking fragment alone. This activity creates the fragment with no arguments.
 */
package com.nd.hy.android.elearning.view.train.rank;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/** A training's ranking of last week. */
public class EleTrainRankActivity extends BaseSingleFragmentEleActivity<EleTrainRankFragment> {

    @Override
    protected EleTrainRankFragment onCreateFragment() {
        return new EleTrainRankFragment();
    }
}
