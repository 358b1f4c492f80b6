package com.nd.hy.android.platform.course.view;

import android.content.Context;

import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.data.CourseDataLayerManager;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.view.download.StudyDocumentRepositoryHandler;
import com.nd.hy.android.platform.course.view.download.StudyVideoRepositoryHandler;
import com.nd.hy.android.platform.course.view.inject.AppComponent;
import com.nd.hy.android.platform.course.view.inject.DaggerProAppComponent;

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
}
