/*
 * Holds the exam centre's services behind one lazily made instance.
 */
package com.nd.hy.android.e.exam.center.data.service;

import com.nd.hy.android.e.exam.center.data.service.manager.ExamCenterManager;

/** The exam centre's services, made once. */
public class DataLayer {
    private static DataLayer sInstance;
    private final ExamService examService;

    public DataLayer(ExamService examService) {
        this.examService = examService;
    }

    /**
     * Synchronized so that concurrent first calls make a single instance. That instance always
     * wraps a new ExamCenterManager, whatever ExamService the public constructor was given
     * elsewhere.
     */
    public static synchronized DataLayer getInstance() {
        if (sInstance == null) {
            sInstance = new DataLayer(new ExamCenterManager());
        }
        return sInstance;
    }

    public ExamService getExamService() {
        return examService;
    }
}
