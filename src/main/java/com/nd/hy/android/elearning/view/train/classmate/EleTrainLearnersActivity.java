/*
 * Hosts the fragment listing a training's learners. This activity hands it no arguments.
 */
package com.nd.hy.android.elearning.view.train.classmate;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/** A training's learners. */
public class EleTrainLearnersActivity extends BaseSingleFragmentEleActivity<EleTrainLearnersFragment> {

    @Override
    protected EleTrainLearnersFragment onCreateFragment() {
        return new EleTrainLearnersFragment();
    }
}
