package com.nd.hy.android.e.exam.center.data.service.api;

import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.data.model.MyExamList;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/** The exam centre's server: its exams by tag and order, and the signed-in user's exams. */
public interface ExamCenterApi {
    @GET("/v1/exam_center/exams")
    Observable<ExamList> getExamListByTagIds(@Query("page") int page, @Query("size") int size,
                                             @Query("tag_id") List<String> tagIds, @Query("order_by") int orderBy);

    @GET("/v1/exam_center/user_exams")
    Observable<MyExamList> getMyExamList(@Query("page") int page, @Query("size") int size);
}
