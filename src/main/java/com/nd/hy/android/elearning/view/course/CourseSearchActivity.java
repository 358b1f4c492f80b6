/*
 * Hosts one course search fragment created for the signed-in account's user id and the platform's
 * project id.
 */
package com.nd.hy.android.elearning.view.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.elearning.data.account.AccountManager;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class CourseSearchActivity extends BaseSingleFragmentEleActivity {

    @Override
    protected void afterCreate(Bundle savedInstanceState) { }

    @Override
    protected Fragment createFragment() {
        return createSearchFragment();
    }

    /**
     * Protected, so a subclass can supply a differently built search fragment.
     */
    protected CourseSearchFragment createSearchFragment() {
        return CourseSearchFragment.newInstance(AccountManager.getInstance().getUserId(),
                ElearningDataModule.PLATFORM.getProjectId());
    }

}
