/*
 * Hosts the recommend fragment alone. It creates that fragment with the current user's id from the
 * data manager and the project id of the platform module, not with any extras of its intent.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/** The recommend channel. */
public class EleRecommendActivity extends BaseSingleFragmentEleActivity<EleRecommendFragment> {

    @Override
    protected EleRecommendFragment onCreateFragment() {
        return EleRecommendFragment.newInstance(BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());
    }
}
