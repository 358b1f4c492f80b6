/*
 * Base for exam managers: its constructor injects the exam API and a log through
 * DataComponent.Instance, creating the default component if none was set, and log forwards text to
 * that injected log.
 */
package com.nd.hy.android.ele.exam.extra.data.service.manager;

import com.nd.hy.android.ele.exam.extra.data.inject.component.DataComponent;
import com.nd.hy.android.ele.exam.extra.data.service.api.ExamClientApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class BaseExamManager {
    @Inject
    ExamClientApi examClientApi;
    @Inject
    RestAdapter.Log logger;

    public BaseExamManager() {
        DataComponent.Instance.get().inject(this);
    }

    public ExamClientApi getExamApi() {
        return examClientApi;
    }

    public void log(String content) {
        logger.log(content);
    }
}
