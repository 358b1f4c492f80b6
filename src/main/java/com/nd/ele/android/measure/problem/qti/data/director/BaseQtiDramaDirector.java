/*
 * Builds the ProblemContext that the problem player shows and carries the answers back to the
 * server. load wraps loadNow, which either reads a video's questions or resolves the attempt
 * through the subclass's session. In the attempt case it refreshes the settings with that attempt,
 * then fetches the paper, its questions and the saved answers. Question ids go to ExamPaperManager
 * in page order, and saved answers are placed by those ids. save and submit read the answers back
 * out of the context, and mUserExam, set by load only for an exam, decides whether they reach the
 * exam service.
 */
package com.nd.ele.android.measure.problem.qti.data.director;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureResponseType;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.manager.ExamPaperManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerRestoreManager;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.Paper;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.service.ProblemService;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Puts a paper on the problem player: the attempt, the paper's questions as quizzes and the answers
 * given so far (with their results once marked), and later saves and hands in the answers. A
 * video's quiz comes from the file its settings name and is not handed in.
 */
public abstract class BaseQtiDramaDirector {
    /**
     * Replaced during load by a copy that carries the attempt's id, finish time and exam detail,
     * so those values are only present after load has run.
     */
    protected MeasureProblemConfig mConfig;
    /**
     * Stays null for a video's quiz and before load; save and submit take null to mean there is no
     * server attempt.
     */
    private UserExam mUserExam;

    protected BaseQtiDramaDirector(MeasureProblemConfig config) {
        mConfig = config;
    }

    /** The attempt this director plays. */
    protected abstract UserExam session(ProblemService service);

    public MeasureProblemConfig getConfig() {
        return mConfig;
    }

    public UserExam getUserExam() {
        return mUserExam;
    }

    /** Loads the paper (on the calling thread of the observable). */
    public Observable<ProblemContext> load() {
        // fromCallable defers the whole blocking load until subscription and delivers any
        // exception thrown along the way as onError.
        return Observable.fromCallable(new Callable<ProblemContext>() {
            @Override
            public ProblemContext call() throws Exception {
                return loadNow();
            }
        });
    }

    private ProblemContext loadNow() throws Exception {
        ProblemService service = ExamDataLayerHelper.INSTANCE.getProblemService();
        List<Question> questions;
        List<AnswerInfo> answers = new ArrayList<AnswerInfo>();
        // Video settings take priority: no attempt is started or fetched, and answers stays empty,
        // so nothing is restored.
        if (mConfig.getVideoProblemConfig() != null) {
            VideoProblemConfig video = mConfig.getVideoProblemConfig();
            // With an API class, a new instance's getQuestionList is used, blocking for its first
            // emission; otherwise the file at the question path is parsed as a JSON array of
            // Question.
            List<Question> all = video.getMeasureVideoApiClass() != null
                    ? video.getMeasureVideoApiClass().newInstance().getQuestionList(video).toBlocking().first()
                    : ObjectMapperUtils.getMapperInstance().<List<Question>>readValue(new File(video.getQuestionFilePath()),
                    ObjectMapperUtils.constructParametricType(ArrayList.class, Question.class));
            questions = new ArrayList<Question>();
            for (Question q : all) {
                // A null id list keeps every question; otherwise only listed ids are kept, in the
                // source's order rather than the list's order.
                if (video.getQuestionIdList() == null || video.getQuestionIdList().contains(q.getId())) {
                    questions.add(q);
                }
            }
        } else {
            // The attempt is resolved first because its id is needed both by withAttempt and for
            // fetching the answers.
            mUserExam = session(service);
            // The detail request is skipped only when the settings already give both a positive
            // duration and a name; for example, a duration of 3600 with a name set leaves detail
            // null, and the settings' values are kept.
            ExamDetail detail = mConfig.getExamDurationSecond() > 0 && mConfig.getExamName() != null ? null
                    : service.getExamDetail(mConfig.getExamId()).toBlocking().first();
            mConfig = withAttempt(mConfig, mUserExam, detail);
            Paper paper = service.getPaper(mConfig.getExamId()).toBlocking().first();
            List<String> ids = new ArrayList<String>();
            // Ids are flattened part by part, so page order is part order first, then the order of
            // ids within each part.
            for (Paper.PaperPart part : paper.getParts()) {
                ids.addAll(part.getQuestionIds());
            }
            // A paper with no question ids makes no questions request.
            questions = ids.isEmpty() ? new ArrayList<Question>() : service.getQuestions(ids).toBlocking().first();
            answers = service.getAnswers(mUserExam.getId()).toBlocking().first();
        }
        List<String> quizIds = new ArrayList<String>();
        List<Quiz> quizzes = new ArrayList<Quiz>();
        for (Question q : questions) {
            quizIds.add(q.getId());
            quizzes.add(toQuiz(q));
        }
        // Stored in page order so that getQuizIdByIndex(i) names the quiz on page i.
        ExamPaperManager.setQuizIds(quizIds);
        ProblemContext context = new ProblemContext();
        context.setQuizzes(quizzes);
        context.setProblemType(problemType(mConfig.getMeasureResponseType()));
        for (AnswerInfo info : answers) {
            // Saved answers are placed by question id; an id that is not on the paper gives -1,
            // and the null check below skips any position for which the context returns no answer.
            int position = quizIds.indexOf(info.getQuestionId());
            Answer a = context.getUserAnswerIfNullCreate(position);
            if (a != null) {
                a.setContentStr(info.getAnswer());
                // A server result of 1 maps to right, 2 maps to wrong, and any other value maps to
                // 0.
                a.setResult(info.getResult() == 1 ? Answer.RESULT_RIGHT : info.getResult() == 2 ? Answer.RESULT_WRONG : 0);
                // Recording the restored text as the saved content makes these answers count as
                // already on the server in getNeedSubmittedUserAnswerSize.
                a.putSerialExpand(QtiAnswerRestoreManager.SAVED_CONTENT, a.getContentStr());
                a.putSerialExpand("USER_ANSWER_MARK", info.isMark());
            }
        }
        return context;
    }

    /**
     * The settings with the attempt's id and the time it must be handed in by, and the exam's name
     * and time allowed from its detail when given.
     */
    static MeasureProblemConfig withAttempt(MeasureProblemConfig c, UserExam attempt, ExamDetail detail) {
        // A new Builder starts empty, so every setting is copied field by field; a setting left
        // out here is dropped from mConfig once load has run.
        return new MeasureProblemConfig.Builder()
                .setExamId(c.getExamId()).setSessionId(attempt.getId()).setUserFinishTime(attempt.getUserFinishTime())
                .setExamDurationSecond(detail == null ? c.getExamDurationSecond() : detail.getDuration())
                .setExamName(detail == null ? c.getExamName() : detail.getName())
                .setCustomData(c.getCustomData()).setForbidUpload(c.isForbidUpload()).setLocation(c.getLocation())
                .setMeasureModuleType(c.getMeasureModuleType()).setMeasureResponseType(c.getMeasureResponseType())
                .setMeasureResultActivityClass(c.getMeasureResultActivityClass()).setNeedGetPrepareInfo(c.isNeedGetPrepareInfo())
                .setNoteBizCmp(c.getNoteBizCmp()).setNoteBizParam(c.getNoteBizParam()).setNoteOtherData(c.getNoteBizOtherData())
                .setPaperId(c.getPaperId()).setPaperParts(c.getPaperParts()).setPaperType(c.getPaperType())
                .setQtiPaper(c.getQtiPaper()).setResultPageBaseCmp(c.getResultPageBaseCmp()).setSource(c.getSource())
                .setUserExam(attempt).setVideoProblemConfig(c.getVideoProblemConfig()).build();
    }

    /**
     * NORMAL and null both fall through to the normal response type.
     */
    static int problemType(MeasureResponseType type) {
        if (type == MeasureResponseType.ALL_ANALYSE) {
            return ProblemContext.TYPE_ANALYSE;
        } else if (type == MeasureResponseType.BRUSH) {
            return ProblemContext.TYPE_SINGLE_ANALYSE;
        } else if (type == MeasureResponseType.PASS_BARRIER) {
            return ProblemContext.TYPE_BARRIER;
        }
        return ProblemContext.TYPE_NORMAL_RESPONSE;
    }

    /** A question as a quiz: 10 single choice, 15 multiple, 30 true or false, 20 fill in, else short answer. */
    static Quiz toQuiz(Question q) {
        QuizTypeKey key;
        int name;
        switch (q.getType()) {
            case 10:
                key = QuizTypeKey.SINGLE;
                name = R.string.hyee_quiz_single;
                break;
            case 15:
                key = QuizTypeKey.MULTIPLE;
                name = R.string.hyee_quiz_multiple;
                break;
            case 30:
                key = QuizTypeKey.JUDGE;
                name = R.string.hyee_quiz_judge;
                break;
            case 20:
                key = QuizTypeKey.BLANK;
                name = R.string.hyee_quiz_blank;
                break;
            default:
                key = QuizTypeKey.BRIEF;
                name = R.string.hyee_quiz_brief;
                break;
        }
        // The quiz type carries the localized type name read through the app context.
        Quiz quiz = new Quiz(q.getId(), new QuizType(key, AppContextUtil.getString(name)), q.getContent(), q.getOptions());
        quiz.setStandardAnswer(q.getAnswer());
        quiz.setExplanation(q.getExplanation());
        quiz.setScore(q.getScore());
        return quiz;
    }

    /**
     * One AnswerInfo per position that has an answer object; the mark is true only when the stored
     * mark is exactly Boolean.TRUE.
     */
    private List<AnswerInfo> answers(ProblemContext context) {
        List<AnswerInfo> list = new ArrayList<AnswerInfo>();
        for (int i = 0; i < context.getCurrentQuizCount(); i++) {
            Answer a = context.getUserAnswer(i);
            if (a != null) {
                Object mark = a.getSerialExpand("USER_ANSWER_MARK");
                list.add(new AnswerInfo(context.getQuiz(i).getId(), a.getContentStr(), Boolean.TRUE.equals(mark)));
            }
        }
        return list;
    }

    private static void markSaved(ProblemContext context) {
        for (int i = 0; i < context.getCurrentQuizCount(); i++) {
            Answer a = context.getUserAnswer(i);
            if (a != null) {
                a.putSerialExpand(QtiAnswerRestoreManager.SAVED_CONTENT, a.getContentStr());
            }
        }
    }

    /** Saves the answers given so far to the attempt. */
    public Observable<List<AnswerInfo>> save(final ProblemContext context) {
        // With no attempt, nothing is sent and the current answers are emitted as they stand.
        if (mUserExam == null) {
            return Observable.just(answers(context));
        }
        // The list is built once before the request, and the doOnNext below records exactly this
        // sent text as saved.
        final List<AnswerInfo> list = answers(context);
        return ExamDataLayerHelper.INSTANCE.getProblemService().saveAnswers(mUserExam.getId(), list)
                .doOnNext(new rx.functions.Action1<List<AnswerInfo>>() {
                    @Override
                    public void call(List<AnswerInfo> saved) {
                        // After a successful save, each answer's saved content becomes the text
                        // sent for its question, so only edits made afterwards count as unsaved.
                        for (int i = 0; i < context.getCurrentQuizCount(); i++) {
                            Answer a = context.getUserAnswer(i);
                            if (a == null) {
                                continue;
                            }
                            for (AnswerInfo info : list) {
                                if (context.getQuiz(i).getId().equals(info.getQuestionId())) {
                                    a.putSerialExpand(QtiAnswerRestoreManager.SAVED_CONTENT, info.getAnswer());
                                }
                            }
                        }
                    }
                });
    }

    /** Hands the attempt in; a video's quiz is checked here and its answers given to its service. */
    public Observable<UserExam> submit(ProblemContext context) {
        // With no attempt, marking happens here: every position gets an answer object and is right
        // only when its text equals the standard answer exactly; a null standard answer always
        // marks it wrong.
        if (mUserExam == null) {
            for (int i = 0; i < context.getCurrentQuizCount(); i++) {
                Answer a = context.getUserAnswerIfNullCreate(i);
                String std = context.getQuiz(i).getStandardAnswer();
                a.setResult(std != null && std.equals(a.getContentStr()) ? Answer.RESULT_RIGHT : Answer.RESULT_WRONG);
            }
            VideoProblemConfig video = mConfig.getVideoProblemConfig();
            if (video != null && video.getMeasureVideoApiClass() != null) {
                try {
                    // The API class is instantiated on each call, its Boolean result is discarded
                    // and mapped to a null attempt, and an instantiation exception is returned as
                    // an error observable instead of being thrown.
                    return video.getMeasureVideoApiClass().newInstance().saveAnswer(video, answers(context))
                            .map(new rx.functions.Func1<Boolean, UserExam>() {
                                @Override
                                public UserExam call(Boolean saved) {
                                    return null;
                                }
                            });
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
            // Emits a null attempt, which ProblemContainerActivity.onSubmitted takes as a cue to
            // redraw the page instead of leaving it.
            return Observable.just(null);
        }
        // With an attempt, the answers go to the exam service's submit, and the handed-in attempt
        // it emits is passed on.
        return ExamDataLayerHelper.INSTANCE.getProblemService().submit(mUserExam.getId(), answers(context));
    }
}
