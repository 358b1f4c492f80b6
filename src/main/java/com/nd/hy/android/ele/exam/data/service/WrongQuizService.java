/*
 * Sends a WrongQuestionBody to the wrong-question API it is given and passes back that API's
 * Observable of the returned body.
 */
package com.nd.hy.android.ele.exam.data.service;

import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;
import com.nd.hy.android.ele.exam.data.service.api.WrongQuizApi;

import rx.Observable;

/** Puts questions in the user's wrong-question book. */
public class WrongQuizService {
    private final WrongQuizApi api;

    public WrongQuizService(WrongQuizApi api) {
        this.api = api;
    }

    public Observable<WrongQuestionBody> postWrongQuestions(WrongQuestionBody body) {
        return api.postWrongQuestions(body);
    }
}
