/*
 * Hands out the problem player's two data services as lazily built singletons held by the enum's
 * only constant. Both getters are synchronized on INSTANCE, so concurrent first calls build each
 * service once, and later calls return that same object.
 */
package com.nd.ele.android.measure.problem.inject;

import com.nd.hy.android.ele.exam.data.inject.module.DataClientModule;
import com.nd.hy.android.ele.exam.data.inject.module.DataClientModule_ProvideWrongQuizApiFactory;
import com.nd.hy.android.ele.exam.data.service.ProblemService;
import com.nd.hy.android.ele.exam.data.service.WrongQuizService;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProviderLogFactory;

/** The problem player's services, made once: answering exams and the wrong-question book. */
public enum ExamDataLayerHelper {
    INSTANCE;

    private ProblemService problemService;
    private WrongQuizService wrongQuizService;

    public synchronized ProblemService getProblemService() {
        if (problemService == null) {
            problemService = new ProblemService();
        }
        return problemService;
    }

    public synchronized WrongQuizService getWrongQuizService() {
        if (wrongQuizService == null) {
            // The wrong-question API is wired by hand: this one extra-module instance supplies the
            // log, converter, request interceptor, error handler and client, while a separate core
            // DataClientModule supplies the wrong-quiz API itself.
            com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule parts =
                    new com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule();
            // get() resolves the API at once, so a failure while wiring it throws here and leaves
            // wrongQuizService null, and the next call tries again.
            wrongQuizService = new WrongQuizService(DataClientModule_ProvideWrongQuizApiFactory.create(new DataClientModule(),
                    DataClientModule_ProviderLogFactory.create(parts),
                    DataClientModule_ProvideConverterFactory.create(parts),
                    DataClientModule_ProvideRequestInterceptorFactory.create(parts),
                    DataClientModule_ProvideErrorHandlerFactory.create(parts),
                    DataClientModule_ProvideClientFactory.create(parts)).get());
        }
        return wrongQuizService;
    }
}
