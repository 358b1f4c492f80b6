package com.nd.hy.android.e.exam.center.main.view.sample;

import com.nd.ele.android.view.base.BaseSingleFragmentActivity;

/** The exam centre's sample page (test): links to its other pages. */
public class SampleContainerActivity extends BaseSingleFragmentActivity<SampleCmpFragment> {
    @Override
    protected SampleCmpFragment onCreateFragment() {
        return new SampleCmpFragment();
    }
}
