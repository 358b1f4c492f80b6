/*
 * Sets the package-private examClientApi and logger fields of a BaseExamManager from two
 * providers, which is why it sits in the same package.
 */
package com.nd.hy.android.ele.exam.extra.data.service.manager;

import com.nd.hy.android.ele.exam.extra.data.service.api.ExamClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseExamManager_MembersInjector implements MembersInjector<BaseExamManager> {
    private final Provider<ExamClientApi> mApiProvider;

    private final Provider<RestAdapter.Log> mLogProvider;

    public BaseExamManager_MembersInjector(
            Provider<ExamClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {
        // These null checks happen only when assertions are enabled.
        assert mApiProvider != null;
        this.mApiProvider = mApiProvider;
        assert mLogProvider != null;
        this.mLogProvider = mLogProvider;
    }

    @Override
    public void injectMembers(BaseExamManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.examClientApi = mApiProvider.get();
        instance.logger = mLogProvider.get();
    }

    public static MembersInjector<BaseExamManager> create(
            Provider<ExamClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {
        return new BaseExamManager_MembersInjector(mApiProvider, mLogProvider);
    }
}
