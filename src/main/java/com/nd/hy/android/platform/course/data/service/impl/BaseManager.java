package com.nd.hy.android.platform.course.data.service.impl;

import com.nd.hy.android.platform.course.data.inject.component.CourseStudyDataComponent;
import com.nd.hy.android.platform.course.data.protocol.PlatformResourceApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

/** A service over the resource server's client, which the data component hands in. */
public class BaseManager {
    @Inject
    PlatformResourceApi mApi;
    @Inject
    RestAdapter.Log mLog;

    public BaseManager() {
        CourseStudyDataComponent.Instance.get().inject(this);
    }

    protected PlatformResourceApi getApi() {
        return mApi;
    }
}
