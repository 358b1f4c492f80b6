/*
 * Hosts a training's enrolment form fragment. This activity creates it with no arguments.
 */
package com.nd.hy.android.elearning.view.train.enroll;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/** A training's enrolment form. */
public class EleTrainEnrollActivity extends BaseSingleFragmentEleActivity<TrainEnrollFragment> {

    @Override
    protected TrainEnrollFragment onCreateFragment() {
        return new TrainEnrollFragment();
    }
}
