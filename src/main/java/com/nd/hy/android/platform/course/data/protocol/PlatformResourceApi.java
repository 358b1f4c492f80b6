/*
 * Declares the resource server's GET endpoints for Retrofit, which builds the implementation. Each
 * id is placed into the URL path, and each call returns an Rx Observable that makes the request
 * when it is subscribed. Four of the five endpoints are keyed by a video id and read a video or
 * something linked to it.
 */
package com.nd.hy.android.platform.course.data.protocol;

import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.model.VideoWord;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import rx.Observable;

/** The course resource server: documents, videos and what is linked to a video. */
public interface PlatformResourceApi {
    @GET("/plt/v1/documents/{document_id}")
    Observable<DocumentResource> getDocument(@Path("document_id") String documentId);

    @GET("/plt/v1/videos/{video_id}")
    Observable<VideoResource> getVideo(@Path("video_id") String videoId);

    /**
     * The only endpoint that answers with a list; the others each answer with a single object.
     */
    @GET("/plt/v1/videos/{video_id}/urls")
    Observable<List<VideoFileUrl>> getVideoUrls(@Path("video_id") String videoId);

    @GET("/plt/v1/videos/{video_id}/document_relations")
    Observable<VideoDocRelation> getVideoDocRelation(@Path("video_id") String videoId);

    @GET("/plt/v1/videos/{video_id}/words")
    Observable<VideoWord> getVideoWord(@Path("video_id") String videoId);
}
