package com.nd.hy.android.elearning.mystudy.request;

import com.nd.hy.android.elearning.mystudy.module.EleMyQaCourseInfo;
import com.nd.hy.android.elearning.mystudy.module.EleMyQuestionListInfo;

import retrofit.http.GET;
import retrofit.http.Query;

/** The my-study server: the user's questions and the courses they can ask about. */
public interface EleMyStudyClientApi {
    @GET("/v1/mystudy/questions")
    EleMyQuestionListInfo getMyQuestionList(@Query("size") int perPage, @Query("page") int pageIndex,
            @Query("type") int type, @Query("target_id") String targetId);

    @GET("/v1/mystudy/courses")
    EleMyQaCourseInfo getCourseInfo(@Query("size") int pageSize, @Query("page") int pageIndex);
}
