/*
 * The course player calls onRecordResource with a resource and the stretch studied. For a
 * document, the seconds spent are posted through the course service; for a video, a StudyProgress
 * is built and an upload task runs at once. Other resource types are not reported. The data layer
 * is made on first use instead of being injected.
 */
package com.nd.hy.android.elearning.view.course;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.depend.ElearningModule;
import com.nd.hy.android.elearning.support.course.model.StudyProgress;
import com.nd.hy.android.elearning.support.course.plugin.MultiStudyProgressUploadTask;
import com.nd.hy.android.platform.course.view.common.IUserRecordPolicy;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;

import java.util.Collections;

import rx.functions.Action1;
import rx.functions.Actions;

/**
 * Reports what the learner studies of an e-learning course to the server: a document's reading
 * time, a video's stretch played (as its study record, kept until the server has it).
 */
public class EleUserRecordPolicy implements IUserRecordPolicy {
    private final String targetId;
    /**
     * Being transient, this field is left out if the policy is serialized, and getDataLayer builds
     * a new one the next time it is needed.
     */
    private transient ElearningDataLayer dataLayer;

    public EleUserRecordPolicy(String targetId) {
        this.targetId = targetId;
    }

    private ElearningDataLayer getDataLayer() {
        if (dataLayer == null) {
            dataLayer = new ElearningModule().provideDataLayer();
        }
        return dataLayer;
    }

    @Override
    public void onRecordResource(PlatformCourseInfo course, PlatformResource resource, long startSecond, long endSecond) {
        if (resource.getType() == ResourceType.DOCUMENT) {
            // The time sent is endSecond minus startSecond, so a stretch from 30 to 95 posts 65
            // seconds. Failures are only logged and nothing is retried.
            getDataLayer().getCourseService().postDocProgress(ElearningDataModule.PLATFORM.getProjectId(), targetId,
                    course.getCourseId(), resource.getResourceId(), null, (int) (endSecond - startSecond))
                    .subscribe(Actions.empty(), new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.e(throwable, "EleUserRecordPolicy", "onRecordResource");
                        }
                    });
        } else if (resource.getType() == ResourceType.VIDEO) {
            // The resource id must be a decimal integer, or parseInt throws NumberFormatException
            // out of this method.
            StudyProgress progress = new StudyProgress(BaseEleDataManager.getUserId(), targetId, course.getCourseId(),
                    resource.getCatalogId(), Integer.parseInt(resource.getResourceId()), resource.getType().getResLevel(),
                    resource.getLength());
            progress.setStartPlayPosition(startSecond);
            progress.setCurPlayPosition(endSecond);
            // run() is called directly, so the task does its work on the caller's thread.
            new MultiStudyProgressUploadTask(Collections.singletonList(progress), resource, getDataLayer(), null).run();
        }
    }
}
