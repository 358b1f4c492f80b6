/*
 * Supplies the course player with the course unchanged and with a catalogue fetched from the
 * course service. The fetched catalogues are wrapped under one root node that carries the launch's
 * target, jump source and channel. The data layer is injected in the constructor, so loadCatalog
 * can be called right after construction.
 */
package com.nd.hy.android.elearning.view.course;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.model.course.Catalog;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.platform.course.view.common.BasePlatformDataProvider;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/** The course player's data of an e-learning course: the course as launched and its catalogue. */
public class ElePlatformDataProvider extends BasePlatformDataProvider {
    @Inject
    ElearningDataLayer mDataLayer;

    private final String projectId;
    private final String targetId;
    private final Integer enrollStatus;
    private final int jumpFrom;
    private final String channel;

    public ElePlatformDataProvider(String projectId, String targetId, Integer enrollStatus, int jumpFrom, String channel) {
        this.projectId = projectId;
        this.targetId = targetId;
        this.enrollStatus = enrollStatus;
        this.jumpFrom = jumpFrom;
        this.channel = channel;
        // Injection runs last, after the final fields are set; mDataLayer is null until it
        // returns.
        ElearningComponent.Instance.get().inject(this);
    }

    @Override
    public Observable<PlatformCourseInfo> loadCourse(PlatformCourseInfo course) {
        // No request is made: the course object the player passed in is returned as it is.
        return Observable.just(course);
    }

    /** The course's catalogue as one tree: its catalogues are the children of a root titled as the course. */
    @Override
    public Observable<PlatformCatalog> loadCatalog(final PlatformCourseInfo course) {
        // The four zero arguments are passed as they stand, and the response list becomes the
        // children of a root node built below.
        return mDataLayer.getCourseService().getCatalogAll(projectId, targetId, course.getCourseId(), 0, 0, 0, 0)
                .map(new Func1<List<Catalog>, PlatformCatalog>() {
                    @Override
                    public PlatformCatalog call(List<Catalog> catalogs) {
                        Catalog root = new Catalog();
                        root.setCatalogTitle(course.getTitle());
                        // A null response gives a root with an empty child list rather than a null
                        // one.
                        root.setChildren(catalogs == null ? new ArrayList<Catalog>() : catalogs);
                        root.setTargetId(targetId);
                        root.setCourseId(course.getCourseId());
                        root.setJumpFrom(jumpFrom);
                        root.setChannelType(channel);
                        // enrollStatus may be null, as it is for a training launched without a
                        // TrainInfo, and convertPlatform receives it as it is.
                        return root.convertPlatform(enrollStatus);
                    }
                });
    }
}
