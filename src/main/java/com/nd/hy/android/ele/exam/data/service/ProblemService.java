/*
 * Wraps the e-exam server's problem API so callers can fetch an exam's detail, paper and
 * questions, start or resume an attempt, read, save and submit its answers, and read the server's
 * clock. The API is built once, on first use, from ExamDataConfig's base address, with MAC-signed
 * requests and BasicErrorHandler. Every method but getServerDate passes the API's Observable back
 * unchanged.
 */
package com.nd.hy.android.ele.exam.data.service;

import com.nd.hy.android.ele.exam.data.common.BasicErrorHandler;
import com.nd.hy.android.ele.exam.data.common.MacRestAdapter;
import com.nd.hy.android.ele.exam.data.config.ExamDataConfig;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.Paper;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.service.api.ExamProblemApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** Answering an exam on the e-exam server. */
public class ProblemService {
    private ExamProblemApi api;

    /**
     * Synchronized so that threads calling at once build only one API. The base address is read at
     * that first call, so later changes to it are not picked up.
     */
    private synchronized ExamProblemApi api() {
        if (api == null) {
            api = MacRestAdapter.create(ExamDataConfig.getInstance().getBaseUrl(), new BasicErrorHandler())
                    .create(ExamProblemApi.class);
        }
        return api;
    }

    public Observable<ExamDetail> getExamDetail(String examId) {
        return api().getExamDetail(examId);
    }

    public Observable<Paper> getPaper(String examId) {
        return api().getPaper(examId);
    }

    public Observable<List<Question>> getQuestions(List<String> ids) {
        return api().getQuestions(ids);
    }

    /** Starts an attempt (or goes on with the running one). */
    public Observable<UserExam> startExam(String examId) {
        Map<String, Object> body = new HashMap<String, Object>();
        // The exam id goes both in the path and in the request body.
        body.put("exam_id", examId);
        return api().startExam(examId, body);
    }

    public Observable<UserExam> getUserExam(String sessionId) {
        return api().getUserExam(sessionId);
    }

    public Observable<List<AnswerInfo>> getAnswers(String sessionId) {
        return api().getAnswers(sessionId);
    }

    public Observable<List<AnswerInfo>> saveAnswers(String sessionId, List<AnswerInfo> answers) {
        return api().saveAnswers(sessionId, answers);
    }

    public Observable<UserExam> submit(String sessionId, List<AnswerInfo> answers) {
        return api().submit(sessionId, answers);
    }

    /** The server's time (epoch milliseconds), asked on the calling thread. */
    public long getServerDate() {
        // A blocking call; a reply without a "now" key gives 0.
        Long now = api().getServerTime().get("now");
        return now == null ? 0 : now;
    }
}
