/*
 * Answers the data layer's resource queries by forwarding each one to the server client that the
 * base class receives by injection. It then moves the subscription onto an io thread and the
 * delivery of results onto the Android main thread. The queries differ only in the endpoint they
 * call.
 */
package com.nd.hy.android.platform.course.data.service.impl;

import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.model.VideoWord;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The resources, asked of the server on an io thread and answered on the main thread. */
public class ResourceManager extends BaseManager implements CourseDataLayer.ResourceService {
    /**
     * subscribeOn runs the request on the io scheduler whenever the caller subscribes. observeOn
     * then delivers items, errors and completion on the main thread, so subscribers may touch
     * views directly.
     */
    private static <T> Observable<T> on(Observable<T> o) {
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DocumentResource> queryDocument(String documentId) {
        return on(getApi().getDocument(documentId));
    }

    @Override
    public Observable<VideoResource> queryVideo(String videoId) {
        return on(getApi().getVideo(videoId));
    }

    @Override
    public Observable<List<VideoFileUrl>> queryVideoUrl(String videoId) {
        // Emits the whole URL list as a single item.
        return on(getApi().getVideoUrls(videoId));
    }

    @Override
    public Observable<VideoDocRelation> queryVideoRelatedDoc(String videoId) {
        return on(getApi().getVideoDocRelation(videoId));
    }

    @Override
    public Observable<VideoWord> queryVideoWord(String videoId) {
        return on(getApi().getVideoWord(videoId));
    }
}
