/*
 * Implements MeasureVideoApi from local data. getQuestionList reads mock/question.json from the
 * app assets, parses it into an ArrayList of Question, and emits it as a single-item Observable.
 * saveAnswer only logs and emits true.
 */
package com.nd.hy.android.ele.exam.view.sample;

import com.nd.ele.android.measure.problem.video.api.MeasureVideoApi;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SampleMeasureVideoService implements MeasureVideoApi {

    @Override
    public Observable<List<Question>> getQuestionList(VideoProblemConfig videoProblemConfig) {
        // Starting with an empty list means a read or parse IOException still yields an Observable
        // that emits an empty list instead of an error.
        List<Question> questions = new ArrayList<>();
        InputStream is = null;
        try {
            is = AppContextUtil.getContext().getAssets().open("mock/question.json");
            String json = IOUtils.readToString(is);

            questions = ObjectMapperUtils.getMapperInstance().readValue(json, ObjectMapperUtils
                    .constructParametricType(ArrayList.class, Question.class));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This runs in finally so the stream is released on both success and failure. is is
            // still null if open threw.
            IOUtils.silentlyClose(is);
        }
        return Observable.just(questions);
    }

    @Override
    public Observable<Boolean> saveAnswer(VideoProblemConfig config, List<AnswerInfo> answerInfoList) {
        Ln.d("saveAnswer");
        // The answers are not stored anywhere. Every call reports success.
        return Observable.just(true);
    }
}
