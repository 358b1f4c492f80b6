/*
 * A single shared instance answers the exam engine's data and view callbacks from state set
 * beforehand: setParams, then setPaperInfo, with initStatus before the paper opens. The exam info,
 * the paper and its questions are all built in memory from params and paperInfo. While the paper
 * is open, answers are written to EleExamDao in the background and read back when a paper reopens,
 * and answer and page events go to EleUserBehaviorHelper. submitPaperResult uploads that log,
 * submits through EleExamModuleService and keeps the score in lastScore, which finishExam hands
 * back to the engine.
 */
package com.nd.hy.android.elearning.view.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;

import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamAnswer;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamQuestion;
import com.nd.hy.android.elearning.data.model.exam.EleExamScoreInfo;
import com.nd.hy.android.elearning.view.exam.biz.EleUserBehaviorHelper;
import com.nd.hy.android.elearning.view.exam.dao.EleExamDao;
import com.nd.hy.android.elearning.view.exam.widget.EleTimerView;
import com.nd.hy.android.elearning.view.exam.widget.questype.ExamBrief;
import com.nd.hy.android.elearning.view.exam.widget.questype.ExamCompletion;
import com.nd.hy.android.elearning.view.exam.widget.questype.ExamJudgment;
import com.nd.hy.android.elearning.view.exam.widget.questype.ExamSingleChoice;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.data.OnlineExamInfo;
import com.nd.hy.android.exercise.exam.data.ServerTime;
import com.nd.hy.android.exercise.exam.strategy.IExamDataStrategy;
import com.nd.hy.android.exercise.exam.strategy.IExamViewStrategy;
import com.nd.hy.android.exercise.exam.view.ExamFooterBar;
import com.nd.hy.android.exercise.exam.view.ExamHeaderBar;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.type.QuestionTypeFactory;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The e-learning exams in the exam engine: the paper the user started (its questions come with it),
 * the answers kept locally until the paper is handed in, the hand-in and its score, which the score
 * screen shows. The paper's events (answers, page turns) go into the user's behaviour log, sent at the hand-in.
 */
public final class EleExamModuleImpl implements IExamDataStrategy, IExamViewStrategy, NotifyCallback {
    /**
     * One eager instance serves every exam, so params, paperInfo and lastScore keep the latest
     * exam's state until they are replaced.
     */
    private static final EleExamModuleImpl INSTANCE = new EleExamModuleImpl();

    private Context context;
    /**
     * params describes the exam (ids, times, limits) and paperInfo the started paper with its
     * questions. Several engine calls fail or do nothing while either one is null.
     */
    private EleExamInfo params;
    private EleExamPrePaperInfo paperInfo;
    /**
     * Null until a hand-in succeeds, and reset by initStatus; finishExam fails while it is null.
     */
    private EleExamScoreInfo lastScore;
    /** When each exam attempt (exam id + resits left) began, in milliseconds. */
    private final Map<String, String> curExamBeginTime = new HashMap<>();

    private EleExamModuleImpl() {
    }

    public static EleExamModuleImpl getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public EleExamInfo getParams() {
        return params;
    }

    public void setParams(EleExamInfo params) {
        this.params = params;
    }

    public void setPaperInfo(EleExamPrePaperInfo paperInfo) {
        this.paperInfo = paperInfo;
        // An entry is kept only when params is already set, so setParams must be called first.
        // With exam id "e1" and 2 resits left, the key is "e12". A paper without a start time is
        // stamped with the current time.
        if (params != null && paperInfo != null) {
            curExamBeginTime.put(params.getExamId() + "" + params.getCanResitTimes(),
                    String.valueOf(paperInfo.getStartTime() == null ? System.currentTimeMillis() : paperInfo.getStartTime().getTime()));
        }
    }

    /**
     * The live map is returned, so callers see later entries and can change it.
     */
    public Map<String, String> getCurExamBeginTime() {
        return curExamBeginTime;
    }

    /** Before a paper starts: the exam question types, and no score yet. */
    public void initStatus() {
        // Clearing lastScore keeps finishExam from showing a previous exam's score.
        lastScore = null;
        EleUserBehaviorHelper.getInstance().initData();
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.SINGLE_CHOICE, new ExamSingleChoice());
        // Multiple-choice questions use the same view class as single-choice ones.
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.MULTIPLE_CHOICE, new ExamSingleChoice());
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.JUDGMENT, new ExamJudgment());
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.COMPLETION, new ExamCompletion());
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.BRIEF, new ExamBrief());
    }

    @Override
    public void getExaminfo(Bundle arguments, ExerciseCallback<OnlineExamInfo> callback) {
        if (params == null) {
            callback.onFail("暂无考试");
            return;
        }
        // A missing begin or end time is passed to the engine as 0.
        long begin = params.getBeginTime() == null ? 0 : params.getBeginTime().getTime();
        long end = params.getEndTime() == null ? 0 : params.getEndTime().getTime();
        OnlineExamInfo info = new OnlineExamInfo(params.getTargetId(), params.getTitle(), begin, end);
        info.setMode(params.getExamMode());
        info.setUserStatus(params.getUserStatus());
        info.setCanResitTimes(params.getCanResitTimes());
        info.setLimitSeconds(params.getLimitSeconds());
        callback.onSuccess(info);
    }

    @Override
    public void getServiceTime(Bundle arguments, ExerciseCallback<ServerTime> callback) {
        // Server time is answered with the device's current time, and no request is made.
        callback.onSuccess(new ServerTime(new Date()));
    }

    @Override
    public void getRemotePaper(Context context, int paperStatus, ExerciseCallback<ExamPaper> callback) {
        if (paperInfo == null) {
            callback.onFail("no paper");
            return;
        }
        // Question ids keep the order of paperInfo's list, and a null list gives an empty paper.
        List<Integer> ids = new ArrayList<>();
        if (paperInfo.getQuestions() != null) {
            for (EleExamQuestion q : paperInfo.getQuestions()) {
                ids.add(q.getQid());
            }
        }
        ExamPaper paper = new ExamPaper(paperInfo.getPaperId(), paperInfo.getTitle(), ids);
        // A status of 2 opens the paper in check mode, and any other value opens it as a new
        // paper.
        paper.setState(paperStatus == 2 ? PaperStatus.CHECK_PAPER : PaperStatus.NEW_PAPER);
        for (int qid : ids) {
            // Each question gets a blank answer of its type up front, which getExamAnswerFromDb
            // later fills by question id.
            paper.addUserAnswer(new UserAnswer(qid, questionOf(qid).getType()));
        }
        callback.onSuccess(paper);
    }

    /**
     * A linear search over the paper's questions. It needs paperInfo and its question list to be
     * set, and it throws IllegalArgumentException for an id that is not in the paper.
     */
    private EleExamQuestion questionOf(int qid) {
        for (EleExamQuestion q : paperInfo.getQuestions()) {
            if (q.getQid() == qid) {
                return q;
            }
        }
        throw new IllegalArgumentException("no question " + qid);
    }

    private Question toQuestion(EleExamQuestion q) {
        // The type code is mapped through QuestionType.fromCode. Options and the standard answer
        // are set only when they are present.
        Question question = new Question(q.getQid(), QuestionType.fromCode(q.getType()), q.getBody());
        if (q.getOptions() != null) {
            question.setOptions(q.getOptions());
        }
        if (q.getAnswer() != null) {
            question.getStdAnswer().setAnswer(q.getAnswer());
        }
        return question;
    }

    @Override
    public void getRemoteQuestion(Context context, int qid, ExerciseCallback<Question> callback) {
        callback.onSuccess(toQuestion(questionOf(qid)));
    }

    @Override
    public void getRemoteQuestions(Context context, List<Integer> qids, ExerciseCallback<List<Question>> callback) {
        List<Question> questions = new ArrayList<>();
        // Questions come back in the order of qids. One unknown id fails the whole call with an
        // exception instead of calling onFail.
        for (int qid : qids) {
            questions.add(toQuestion(questionOf(qid)));
        }
        callback.onSuccess(questions);
    }

    /** Puts the answers kept for the paper back into it. */
    @Override
    public void getExamAnswerFromDb(ExamPaper paper) {
        if (params == null) {
            return;
        }
        // Saved answers are matched by paper, user and exam id.
        List<EleExamAnswer> answers = EleExamDao.getInstance().queryExamAnswers(paper.getPaperId(),
                BaseEleDataManager.getUserId(), params.getExamId());
        if (answers != null) {
            for (EleExamAnswer answer : answers) {
                UserAnswer userAnswer = paper.getUserAnswerByQid(answer.getQuestionId());
                // A saved answer whose question is not in the paper, or whose answer is null, is
                // skipped.
                if (userAnswer != null && answer.getAnswer() != null) {
                    userAnswer.setAnswer(answer.getAnswer());
                }
            }
        }
    }

    /**
     * Keeps the answers given so far (every two minutes of the exam), so that an exam left by
     * accident comes back with them.
     */
    public void submitPaperResultInBackgroundByTime(final ExamPaper paper) {
        if (paper == null || params == null) {
            return;
        }
        // The write runs on an io worker, off the caller's thread. The answers are taken from the
        // paper when the task runs, not when it is scheduled.
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                // EleExamDao stores whatever EleExamModuleService builds from the paper's current
                // user answers.
                EleExamDao.getInstance().saveExamAnswers(EleExamModuleService.getInstance().convertUserAnswerToExamAnswer(paper));
            }
        });
    }

    /** Hands the answers in; the score is kept for the score screen and the kept answers dropped. */
    @Override
    public void submitPaperResult(Context context, final ExamPaper paper, final ExerciseCallback<Boolean> callback) {
        // The behaviour log upload starts before the paper is submitted, whether or not the
        // submission then succeeds.
        EleUserBehaviorHelper.getInstance().doLogsUpload();
        EleExamModuleService.getInstance().submit(ElearningDataModule.PLATFORM.getProjectId(), paper)
                .subscribe(new Action1<EleExamScoreInfo>() {
                    @Override
                    public void call(EleExamScoreInfo score) {
                        // The score is stored before the callback, so finishExam can return it
                        // right after onSuccess.
                        lastScore = score;
                        // Without params the exam id is unknown, and the saved answers stay in
                        // place.
                        if (params != null) {
                            EleExamDao.getInstance().deleteExamAnswers(paper.getPaperId(), BaseEleDataManager.getUserId(),
                                    params.getExamId());
                        }
                        callback.onSuccess(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The throwable's message goes to the engine as it is and may be null.
                        callback.onFail(throwable.getMessage());
                    }
                });
    }

    /** The engine's paper events: an answer or a page turn is recorded in the behaviour log. */
    @Override
    public void onNotify(NotifyStatus status, Bundle bundle) {
        // Any other status is ignored.
        if (status == NotifyStatus.PAPER_REPLY_ANSWER) {
            EleUserBehaviorHelper.getInstance().doAnswerAction(bundle);
        } else if (status == NotifyStatus.PAPER_PAGE_CHANGED) {
            EleUserBehaviorHelper.getInstance().doSwipeAction(bundle);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void finishExam(ExerciseCallback<T> callback) {
        if (lastScore == null) {
            callback.onFail("no score");
        } else {
            // The unchecked cast relies on the caller expecting an EleExamScoreInfo.
            callback.onSuccess((T) lastScore);
        }
    }

    @Override
    public int getPaperBackground() {
        return 0;
    }

    /**
     * The header's title is the exam's time left, counted from the paper's start: every two minutes
     * of it the answers given so far are kept, and when it runs out the engine tells the time is up.
     * The engine's own header buttons stay.
     */
    @Override
    public boolean initHeaderBar(final FragmentActivity activity, ExamHeaderBar headerBar) {
        // No timer is added when the exam has no limit (0 or less) or when params or paperInfo is
        // missing; the header is then left as it is.
        if (params != null && paperInfo != null && params.getLimitSeconds() > 0) {
            EleTimerView timer = new EleTimerView(activity);
            timer.setTimeoutListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExamManager.getInstance().showExamTimeupDialog(activity);
                }
            });
            long begin = paperInfo.getStartTime() == null ? System.currentTimeMillis() : paperInfo.getStartTime().getTime();
            // The time left is the limit minus the seconds since the paper began, with part
            // seconds dropped by integer division. A 3600-second limit on a paper started 600
            // seconds ago starts the timer at 3000.
            timer.startTimer(params.getLimitSeconds() - (System.currentTimeMillis() - begin) / 1000);
            headerBar.setBarTitleView(timer);
        }
        return false;
    }

    @Override
    public void initFooterBar(FragmentActivity activity, ExamFooterBar footerBar) {
    }

    @Override
    public void doSomethingAfterPagerDataLoaded(FragmentActivity activity, ExamPaper paper) {
    }

    @Override
    public BaseAdapter getPaperListviewAdapter(FragmentActivity activity, NotifyCallback notifyCallback, Question question,
            int questionCount, int pagePosition) {
        return null;
    }

    @Override
    public View getCardFooterView(FragmentActivity activity, Paper paper) {
        return null;
    }

    @Override
    public boolean showSubmitDialog(FragmentActivity activity, ExamPaper paper) {
        return false;
    }

    @Override
    public boolean showSummaryDialog(FragmentActivity activity, ExamPaper paper) {
        return false;
    }

    @Override
    public boolean showExamTimeupDialog(FragmentActivity activity, ExamPaper paper) {
        return false;
    }

    /** The score is shown on the e-learning score screen. */
    @Override
    public boolean showScoreDialog(FragmentActivity activity, ExamPaper paper) {
        // The exam activity is finished after the score screen starts, so going back does not
        // return to the paper. This hook returns true, unlike the other dialog hooks here.
        activity.startActivity(new Intent(activity, EleExamScoreActivity.class));
        activity.finish();
        return true;
    }

    @Override
    public boolean exitExamPaper(FragmentActivity activity, ExamPaper paper) {
        return false;
    }
}
