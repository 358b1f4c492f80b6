/*
 * Hosts EleCompHomepageFragment as its single fragment, with a new one made each time the base
 * class asks for it.
 */
package com.nd.hy.android.elearning.view;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/** The compulsory-study home. */
public class EleCompHomepageActivity extends BaseSingleFragmentEleActivity<EleCompHomepageFragment> {

    @Override
    protected EleCompHomepageFragment onCreateFragment() {
        return new EleCompHomepageFragment();
    }
}
