/*
 * Gives the course player one place to reach its resource queries. The service is handed in at
 * construction and returned unchanged, so whoever builds this object decides which implementation
 * answers.
 */
package com.nd.hy.android.platform.course.data.service;

import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.model.VideoWord;

import java.util.List;

import rx.Observable;

/** The course player's data: the resources it plays. */
public class CourseDataLayer {
    /**
     * Final and set only by the constructor; a null passed in stays null.
     */
    private final ResourceService resourceService;

    public CourseDataLayer(ResourceService resourceService) {
        this.resourceService = resourceService;
    }

    public ResourceService getResourceService() {
        return resourceService;
    }

    /**
     * Each query returns an Observable. When the work runs, and on which thread, is left to the
     * implementation.
     */
    public interface ResourceService {
        Observable<DocumentResource> queryDocument(String documentId);

        Observable<VideoResource> queryVideo(String videoId);

        Observable<List<VideoFileUrl>> queryVideoUrl(String videoId);

        Observable<VideoDocRelation> queryVideoRelatedDoc(String videoId);

        Observable<VideoWord> queryVideoWord(String videoId);
    }
}
