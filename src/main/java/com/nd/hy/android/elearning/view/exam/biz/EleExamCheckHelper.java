/*
 * Opens an exam's checking screen. The exam is first stored as EleExamModuleImpl's params, and
 * then the course module's exam proxy is told to check it. One instance is created eagerly and
 * shared.
 */
package com.nd.hy.android.elearning.view.exam.biz;

import android.content.Context;

import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.view.exam.EleExamModuleImpl;
import com.nd.hy.android.platform.course.view.CourseStudyModule;

/** Opens an exam's paper with the answers and their analysis. */
public final class EleExamCheckHelper {
    private static final EleExamCheckHelper INSTANCE = new EleExamCheckHelper();

    private EleExamCheckHelper() {
    }

    public static EleExamCheckHelper getInstance() {
        return INSTANCE;
    }

    public void enterExamCheckAnalysis(Context context, EleExamInfo exam) {
        // The exam is set before checkExam runs, so the params already hold it when the proxy
        // opens its screen.
        EleExamModuleImpl.getInstance().setParams(exam);
        CourseStudyModule.getExamImplProxy().checkExam(context);
    }
}
