/*
 * Serves the exam centre's exam queries by passing each one to a Retrofit ExamCenterApi. The API
 * is built on first use from the base URL in ExamCenterDataConfig.
 */
package com.nd.hy.android.e.exam.center.data.service.manager;

import com.nd.hy.android.e.exam.center.data.common.BasicErrorHandler;
import com.nd.hy.android.e.exam.center.data.config.ExamCenterDataConfig;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.data.model.MyExamList;
import com.nd.hy.android.e.exam.center.data.service.ExamService;
import com.nd.hy.android.e.exam.center.data.service.api.ExamCenterApi;
import com.nd.hy.android.ele.exam.data.common.MacRestAdapter;

import java.util.List;

import rx.Observable;

/** The exam centre's service over its server, each call signed with the signed-in user's token. */
public class ExamCenterManager implements ExamService {
    private ExamCenterApi api;

    /**
     * Synchronized so concurrent first calls build one API. The base URL is read only at that
     * first call, so a config set later through setInstance does not reach an API that has already
     * been built.
     */
    private synchronized ExamCenterApi api() {
        if (api == null) {
            api = MacRestAdapter.create(ExamCenterDataConfig.getInstance().getBaseUrl(), new BasicErrorHandler())
                    .create(ExamCenterApi.class);
        }
        return api;
    }

    @Override
    public Observable<ExamList> getExamListByTagIds(int page, int size, List<String> tagIds, int orderBy) {
        // The returned Observable comes straight from the Retrofit interface, so errors reach
        // subscribers through it.
        return api().getExamListByTagIds(page, size, tagIds, orderBy);
    }

    @Override
    public Observable<MyExamList> getMyExamList(int page, int size) {
        return api().getMyExamList(page, size);
    }
}
