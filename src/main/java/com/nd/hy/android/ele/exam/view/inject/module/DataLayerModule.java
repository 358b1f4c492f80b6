package com.nd.hy.android.ele.exam.view.inject.module;

import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;

/** Provides the e-exam screens' data layer over the exam service. */
public class DataLayerModule {

    public ExamDataLayer provideExamDataLayer(ExamDataLayer.ExamService examService) {
        return new ExamDataLayer(examService);
    }
}
