/*
 * Plugs a course unit's exercise into the exercise engine. getRemotePaper fetches the paper, keeps
 * it in currentPaper, and builds the engine's Paper. getRemoteQuestions builds questions from that
 * kept paper, so it must come after a fetch. submitPaperResult saves the answers locally, reads
 * them back, sends them and stores the server's result. Every data call reads mExerciseInfo, so
 * the setters must run first; each dialog method returns false while no dialog helper is set.
 */
package com.nd.hy.android.elearning.view.exercise.resource.exercise;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamQuestion;
import com.nd.hy.android.elearning.data.model.exercise.EleEduUserAnswer;
import com.nd.hy.android.elearning.data.model.exercise.EleExercisePaper;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseInfo;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseResult;
import com.nd.hy.android.elearning.view.exercise.EleExerciseCardDialogFragment;
import com.nd.hy.android.elearning.view.exercise.EleExerciseScoreDialogFragment;
import com.nd.hy.android.elearning.view.exercise.EleExerciseSubmitConfirmDialog;
import com.nd.hy.android.elearning.view.exercise.EleExerciseSummaryDialog;
import com.nd.hy.android.elearning.view.exercise.dao.EleExerciseDao;
import com.nd.hy.android.elearning.view.exercise.resource.module.EleModuleDialogHelper;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.strategy.IExerciseDataStrategy;
import com.nd.up91.module.exercise.strategy.IExerciseViewStrategy;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A course unit's exercise in the exercise engine: the paper comes from the server with its
 * questions, the user's answers are kept locally, the hand-in is scored by the server and kept as
 * the unit's last result; the answer card, hand-in, summary and score dialogs are e-learning's.
 */
public final class EleExerciseDataViewCourseStudyStagtegyImpl extends BaseEleDataManager
        implements IExerciseDataStrategy, IExerciseViewStrategy {
    private static EleExerciseDataViewCourseStudyStagtegyImpl instance;

    private int paperStatus;
    private FragmentActivity mHermesActivity;
    private EleExerciseInfo mExerciseInfo;
    private EleModuleDialogHelper mDialogHelper;
    /**
     * The server paper from the last fetch, which getRemoteQuestions reads its questions from.
     */
    private EleExercisePaper currentPaper;

    /**
     * One instance is created lazily; synchronized so concurrent first calls share it.
     */
    public static synchronized EleExerciseDataViewCourseStudyStagtegyImpl getInstance() {
        if (instance == null) {
            instance = new EleExerciseDataViewCourseStudyStagtegyImpl();
        }
        return instance;
    }

    public void setPaperStatus(int paperStatus) {
        this.paperStatus = paperStatus;
    }

    public void setmHermesActivity(FragmentActivity activity) {
        this.mHermesActivity = activity;
    }

    public void setmExerciseInfo(EleExerciseInfo exerciseInfo) {
        this.mExerciseInfo = exerciseInfo;
    }

    public void setmDialogHelper(EleModuleDialogHelper dialogHelper) {
        this.mDialogHelper = dialogHelper;
    }

    private <T> Observable<T> onService(Observable<T> observable) {
        return observable.subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The unit's paper, with the user's kept answers when the exercise goes on or is checked. */
    @Override
    public void getRemotePaper(Context context, final PaperStatus status, final ExerciseCallback<Paper> callback) {
        // Copied to a final local so the callback uses the info from the time of the call, even if
        // setmExerciseInfo changes it meanwhile.
        final EleExerciseInfo info = mExerciseInfo;
        onService(getOldClientApi().getExercisePaper(ElearningDataModule.PLATFORM.getProjectId(), info.getTrainId(),
                info.getCourseId(), info.getUnitResourceId(), info.getType())).subscribe(new Action1<EleExercisePaper>() {
            @Override
            public void call(EleExercisePaper data) {
                // Set inside the callback, so currentPaper changes only once the fetch has
                // succeeded.
                currentPaper = data;
                // Question ids keep the server's order, which becomes the paper's order.
                List<Integer> ids = new ArrayList<>();
                for (EleExamQuestion q : data.getQuestions()) {
                    ids.add(q.getQid());
                }
                Paper paper = new Paper(data.getPaperId(), data.getTitle(), ids);
                paper.setSummary(data.getSummary());
                paper.setState(status);
                for (EleExamQuestion q : data.getQuestions()) {
                    // An empty answer per question means getUserAnswerByQid finds one for every
                    // question, which showQuestionOptions depends on.
                    paper.addUserAnswer(new UserAnswer(q.getQid(), q.getType()));
                }
                // A new paper starts empty. Any other state brings back the answers kept locally.
                if (status != PaperStatus.NEW_PAPER) {
                    restoreAnswers(paper, info);
                }
                callback.onSuccess(paper);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only the error's message reaches the callback.
                callback.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * Loads the rows kept for this user, course, unit and type, and copies each answer into the
     * paper's matching user answer. Rows whose question is not in the paper, or whose answer is
     * null, are skipped. For example, kept rows for questions 5 and 9 against a paper holding only
     * 5 restore just 5.
     */
    private void restoreAnswers(Paper paper, EleExerciseInfo info) {
        List<EleEduUserAnswer> kept = new com.activeandroid.query.Select().from(EleEduUserAnswer.class)
                .where("userId = ? AND courseId = ? AND unitId = ? AND type = ?", getUserId(), info.getCourseId(),
                        info.getUnitResourceId(), info.getType()).execute();
        for (EleEduUserAnswer answer : kept) {
            UserAnswer userAnswer = paper.getUserAnswerByQid(answer.getmQid());
            if (userAnswer != null && answer.getmAnswer() != null) {
                userAnswer.setAnswer(answer.getmAnswer());
            }
        }
    }

    @Override
    public void getRemoteQuestions(Context context, List<Integer> qids, ExerciseCallback<List<Question>> callback) {
        List<Question> questions = new ArrayList<>();
        for (EleExamQuestion q : currentPaper.getQuestions()) {
            if (qids.contains(q.getQid())) {
                Question question = new Question(q.getQid(), QuestionType.fromCode(q.getType()), q.getBody());
                // Null options or answers leave the Question's defaults untouched.
                if (q.getOptions() != null) {
                    question.setOptions(q.getOptions());
                }
                if (q.getAnswer() != null) {
                    question.getStdAnswer().setAnswer(q.getAnswer());
                }
                questions.add(question);
            }
        }
        callback.onSuccess(questions);
    }

    /** Hands the answers in; the server's result becomes the unit's last result. */
    @Override
    public void submitPaperResult(Context context, Paper paper, final ExerciseCallback<Boolean> callback) {
        final EleExerciseInfo info = mExerciseInfo;
        // Saving comes first so that the query below reads this paper's latest answers.
        savePaperAnswers(context, paper);
        List<EleEduUserAnswer> answers = new com.activeandroid.query.Select().from(EleEduUserAnswer.class)
                .where("userId = ? AND courseId = ? AND unitId = ? AND type = ?", getUserId(), info.getCourseId(),
                        info.getUnitResourceId(), info.getType()).execute();
        // Sends every row kept under the four keys, not only the paper's in-memory answers.
        onService(getOldClientApi().submitExercise(ElearningDataModule.PLATFORM.getProjectId(), info.getTrainId(),
                info.getCourseId(), info.getUnitResourceId(), info.getType(), answers)).subscribe(new Action1<EleExerciseResult>() {
            @Override
            public void call(EleExerciseResult result) {
                // Older results with the same user, course, unit and type are deleted before the
                // new one is saved, so the new result replaces them.
                new com.activeandroid.query.Delete().from(EleExerciseResult.class)
                        .where("userId = ? AND courseId = ? AND unitId = ? AND type = ?", getUserId(), info.getCourseId(),
                                info.getUnitResourceId(), info.getType()).execute();
                result.setUserId(getUserId());
                result.setCourseId(info.getCourseId());
                result.setUnitId(info.getUnitResourceId());
                result.setType(info.getType());
                result.save();
                callback.onSuccess(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                callback.onFail(throwable.getMessage());
            }
        });
    }

    @Override
    public void savePaperAnswers(Context context, Paper paper) {
        // Answers are stored under the same four keys that restoreAnswers and submitPaperResult
        // query by.
        EleExerciseDao.getInstance().savePaperResultToDB(getUserId(), mExerciseInfo.getCourseId(),
                mExerciseInfo.getUnitResourceId(), mExerciseInfo.getType(), paper);
    }

    @Override
    public boolean showAnswerCard(FragmentActivity activity, Paper paper) {
        // Returns false with no helper; otherwise it returns whatever the helper's show reports.
        return mDialogHelper != null && mDialogHelper.show(activity, EleExerciseCardDialogFragment.newInstance(paper));
    }

    @Override
    public boolean showSubmitDialog(FragmentActivity activity, Paper paper) {
        return mDialogHelper != null
                && mDialogHelper.show(activity, EleExerciseSubmitConfirmDialog.newInstance(paper.getUserAnswerResult()));
    }

    @Override
    public boolean showSummaryDialog(FragmentActivity activity, Paper paper) {
        return mDialogHelper != null && mDialogHelper.show(activity, EleExerciseSummaryDialog.newInstance(paper.getSummary()));
    }

    @Override
    public boolean showScoreDialog(FragmentActivity activity, Paper paper) {
        return mDialogHelper != null
                && mDialogHelper.show(activity, EleExerciseScoreDialogFragment.newInstance(paper, mExerciseInfo));
    }
}
