package com.nd.hy.android.ele.exam.data.service.api;

import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;

import retrofit.http.Body;
import retrofit.http.POST;
import rx.Observable;

/** The wrong-question book's server: a question of an attempt put in the user's book. */
public interface WrongQuizApi {
    @POST("/wrong-question/v1/wrong_questions")
    Observable<WrongQuestionBody> postWrongQuestions(@Body WrongQuestionBody body);
}
