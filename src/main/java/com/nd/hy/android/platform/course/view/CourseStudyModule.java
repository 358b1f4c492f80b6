package com.nd.hy.android.platform.course.view;

import android.content.Context;

import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.strategy.IExamDataStrategy;
import com.nd.hy.android.exercise.exam.strategy.IExamViewStrategy;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.data.CourseDataLayerManager;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.view.download.StudyDocumentRepositoryHandler;
import com.nd.hy.android.platform.course.view.download.StudyVideoRepositoryHandler;
import com.nd.hy.android.platform.course.view.inject.AppComponent;
import com.nd.hy.android.platform.course.view.inject.DaggerProAppComponent;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.strategy.IExerciseDataStrategy;
import com.nd.up91.module.exercise.strategy.IExerciseViewStrategy;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;

/** Sets the course study libraries up: the resource client, the data layer and the downloads. */
public final class CourseStudyModule {
    private CourseStudyModule() {
    }

    /** The resource client and the course data layer. */
    public static void initBase(Context context, IClientConfig clientConfig) {
        AppContextUtil.init(context);
        CourseDataLayerManager.init(clientConfig);
        AppComponent.Instance.init(DaggerProAppComponent.create());
    }

    /** The download engine, with the handlers that list a video's and a document's files. */
    public static void initMore(Context context) {
        DownloadManager.init(context);
        DownloadManager.getInstance().setRepositoryHandler(StudyVideoRepositoryHandler.REPO_NAME,
                new StudyVideoRepositoryHandler());
        DownloadManager.getInstance().setRepositoryHandler(StudyDocumentRepositoryHandler.REPO_NAME,
                new StudyDocumentRepositoryHandler());
    }

    /**
     * The exam engine with the host's data and view strategy; a strategy that takes notifications gets
     * the paper events.
     */
    public static <S extends IExamDataStrategy & IExamViewStrategy> void initExamModule(Context context, S strategy) {
        AppContextUtil.init(context);
        ExamManager.getInstance().setExamScene(strategy, strategy);
        if (strategy instanceof NotifyCallback) {
            ExamManager.getInstance().regiestStateNotify((NotifyCallback) strategy);
        }
    }

    public static ExamManager getExamImplProxy() {
        return ExamManager.getInstance();
    }

    /** The exercise engine, likewise. */
    public static <S extends IExerciseDataStrategy & IExerciseViewStrategy> void initExerciseModule(Context context, S strategy) {
        AppContextUtil.init(context);
        ExerciseManager.INSTANCE.setExerciseScene(strategy, strategy);
        if (strategy instanceof NotifyCallback) {
            ExerciseManager.INSTANCE.regiestStateNotify((NotifyCallback) strategy);
        }
    }

    public static ExerciseManager getExerciseImplProxy() {
        return ExerciseManager.INSTANCE;
    }
}
