/*
 * Makes the exam's server calls and gets their results ready for the screens. Each call goes
 * through onService, so the request runs on the manager's scheduler and results arrive on
 * Android's main thread. starExam tags the returned paper with the user, exam and target, then
 * stores it through EleExamDao. submit sends the answers built by convertUserAnswerToExamAnswer,
 * which reads the exam from EleExamModuleImpl's params.
 */
package com.nd.hy.android.elearning.view.exam;

import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamAnswer;
import com.nd.hy.android.elearning.data.model.exam.EleExamApiLog;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamScoreInfo;
import com.nd.hy.android.elearning.view.exam.dao.EleExamDao;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/** The exam's server calls: starting a paper, handing its answers in, and the user's behaviour log. */
public class EleExamModuleService extends BaseEleDataManager {
    private static EleExamModuleService instance;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized EleExamModuleService getInstance() {
        if (instance == null) {
            instance = new EleExamModuleService();
        }
        return instance;
    }

    /**
     * The main-thread delivery lets subscribers touch views directly.
     */
    private <T> Observable<T> onService(Observable<T> observable) {
        return observable.subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Starts a paper of the exam; the paper is kept until it is handed in. */
    public Observable<EleExamPrePaperInfo> starExam(String projectId, final EleExamInfo exam) {
        // The doOnNext sits inside the chain that onService wraps, so the paper is stored on the
        // scheduler's thread before any subscriber receives it.
        return onService(getOldClientApi().startExam(projectId, exam.getTargetId(), exam.getExamId(), exam.getTargetExamId())
                .doOnNext(new Action1<EleExamPrePaperInfo>() {
                    @Override
                    public void call(EleExamPrePaperInfo paper) {
                        // All three ids are set before saving, so the stored paper carries them.
                        paper.setUserId(getUserId());
                        paper.setExamId(exam.getExamId());
                        paper.setTargetId(exam.getTargetId());
                        EleExamDao.getInstance().saveExampaper(paper);
                    }
                }));
    }

    /** Hands in the paper's answers; the server answers with the score. */
    public Observable<EleExamScoreInfo> submit(String projectId, Paper paper) {
        // The answers are converted when submit is called, on the caller's thread, not when the
        // request runs.
        return onService(getOldClientApi().submitExamPaper(projectId, paper.getPaperId(), convertUserAnswerToExamAnswer(paper)));
    }

    public Observable<Boolean> uploadLogs(String projectId, EleExamApiLog log) {
        // Unlike the other calls, this one goes through getClientApi rather than getOldClientApi.
        return onService(getClientApi().uploadExamOperationLog(projectId, log));
    }

    /** The paper's answers as the server and the local store keep them. */
    public List<EleExamAnswer> convertUserAnswerToExamAnswer(Paper paper) {
        // Builds one answer per user answer in the paper, so a paper with no user answers gives an
        // empty list.
        List<EleExamAnswer> answers = new ArrayList<>();
        EleExamInfo exam = EleExamModuleImpl.getInstance().getParams();
        for (UserAnswer userAnswer : paper.getUserAnswers()) {
            EleExamAnswer answer = new EleExamAnswer();
            answer.setUserId(getUserId());
            answer.setPaperId(paper.getPaperId());
            // With no exam set in the params, the exam id is 0.
            answer.setExamId(exam == null ? 0 : exam.getExamId());
            answer.setQuestionId(userAnswer.getQid());
            answer.setAnswer(userAnswer.getAnswer());
            answers.add(answer);
        }
        return answers;
    }
}
