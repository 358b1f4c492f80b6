/*
 * Loads a paper off the main thread through a director the subclass picks, then builds a Drama on
 * the loaded ProblemContext and has the view show it at the starting quiz. A DramaViewer
 * registered on that Drama turns the player's events into a timed save, a hand-in or a redraw. The
 * context, drama, director and current position are shared by every later call, so start() must
 * have delivered its result before handleMarkClick, saveAnswers or submit run. Every subscription
 * goes into one CompositeSubscription that onDetach clears.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.base;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.qti.data.director.BaseQtiDramaDirector;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.Drama;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Drives the problem player's screen: loads the paper through the director, follows the player's
 * events (save the answers, hand them in, go on at a position) and keeps the position shown.
 */
public abstract class BaseContainerPresenter implements ContainerContract.Presenter {
    protected final ContainerContract.View mView;
    /**
     * Replaced by the director's config once loading succeeds, so it may differ from the one
     * passed to the constructor.
     */
    protected MeasureProblemConfig mMeasureProblemConfig;
    protected ProblemContext mProblemContext;
    protected Drama mDrama;
    /**
     * Zero-based index of the quiz on screen; set from the config's location at load and
     * afterwards by setCurrentQuizPosition.
     */
    protected int mCurQuizPosition;
    protected final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private BaseQtiDramaDirector mDirector;

    protected BaseContainerPresenter(ContainerContract.View view, MeasureProblemConfig config) {
        mView = view;
        mMeasureProblemConfig = config;
    }

    /**
     * Subclasses choose the mode here; start() calls it once per start.
     */
    protected abstract BaseQtiDramaDirector getDramaDirector();

    @Override
    public void start() {
        mDirector = getDramaDirector();
        mView.showLoading();
        mSubscriptions.add(mDirector.load()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProblemContext>() {
                    @Override
                    public void call(ProblemContext context) {
                        mProblemContext = context;
                        // The director's config is taken back and cached in ExamCacheManager
                        // before the drama is built.
                        mMeasureProblemConfig = mDirector.getConfig();
                        ExamCacheManager.getInstance().setMeasureProblemConfig(mMeasureProblemConfig);
                        mDrama = new Drama(context);
                        // Registering mFlowViewer here is what routes the drama's events to
                        // saveAnswers, submit and the redraw.
                        mDrama.registerViewer(mFlowViewer);
                        long location = mMeasureProblemConfig.getLocation();
                        // Location is one-based: with 10 quizzes, location 3 gives position 2,
                        // while 0, a negative value or 11 falls back to the first quiz.
                        mCurQuizPosition = location > 0 && location <= context.getCurrentQuizCount() ? (int) location - 1 : 0;
                        mView.showQuizzes(mDrama, mCurQuizPosition);
                        firstPrepareQuizReady(context.getCurrentQuizCount());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a failed load the drama stays unset and the view only gets the error
                        // message.
                        Ln.e(throwable);
                        mView.showError(throwable.getMessage());
                    }
                }));
    }

    /** The paper is on the screen with its quizzes. */
    public void firstPrepareQuizReady(int size) {
        Ln.d("quizzes ready: %d", size);
    }

    @Override
    public void setCurrentQuizPosition(int position) {
        mCurQuizPosition = position;
    }

    @Override
    public void handleMarkClick(boolean mark) {
        // Uses the current position, so the mark goes to the quiz last reported through
        // setCurrentQuizPosition; an answer is created if none exists.
        Answer answer = mProblemContext.getUserAnswerIfNullCreate(mCurQuizPosition);
        if (answer != null) {
            answer.putSerialExpand("USER_ANSWER_MARK", mark);
        }
    }

    @Override
    public void onHandleAnswerConflict(boolean useServer) {
    }

    /** Saves the answers given so far. */
    protected void saveAnswers() {
        // The result is only logged; a failed save is logged and not shown to the user.
        mSubscriptions.add(mDirector.save(mProblemContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AnswerInfo>>() {
                    @Override
                    public void call(List<AnswerInfo> saved) {
                        Ln.d("answers saved: %d", saved.size());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                    }
                }));
    }

    @Override
    public void submit() {
        Subscription s = mDirector.submit(mProblemContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam userExam) {
                        mView.onSubmitted(userExam);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showError(throwable.getMessage());
                    }
                });
        // Added to the composite so onDetach can stop the hand-in result from reaching a detached
        // view.
        mSubscriptions.add(s);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDetach() {
        // clear() unsubscribes everything pending but keeps the composite usable, so a later
        // start() can add new work.
        mSubscriptions.clear();
    }

    /**
     * Built with the instance, so it exists before start() registers it; event names are matched
     * exactly and any other event is ignored.
     */
    private final DramaViewer mFlowViewer = new DramaViewer() {
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            String name = event.getName();
            if ("qti.problem.ON_SAVE_ANSWER_BY_TIME".equals(name)) {
                saveAnswers();
            } else if ("qti.problem.ON_SUBMIT".equals(name)) {
                submit();
            } else if ("problem.core.ON_START".equals(name)) {
                // On the core start event the quizzes are shown again at the remembered position
                // rather than at the config's location.
                mView.showQuizzes(mDrama, mCurQuizPosition);
            }
        }
    };
}
