/*
 * Opens the course search fragment for the signed-in user and the platform's current project.
 */
package com.nd.hy.android.elearning.view.course;

import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/** The public course list with its filters. */
public class EleCourseSearchActivity extends BaseSingleFragmentEleActivity<EleCourseSearchFragment> {

    @Override
    protected EleCourseSearchFragment onCreateFragment() {
        // Both ids are read when the fragment is first made; on recreation the base class does not
        // call this again.
        return EleCourseSearchFragment.newInstance(BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());
    }
}
