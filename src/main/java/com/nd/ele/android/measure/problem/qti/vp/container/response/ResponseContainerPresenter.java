/*
 * Runs the answering mode of a quiz container, adding a countdown, question marking, note opening
 * and answer-conflict handling on top of the base presenter. When the first quiz is ready, a
 * countdown starts for normal, brush and pass-barrier modes; it first makes sure server time is
 * available, then counts down to the user's finish time. Each tick updates the visible timer,
 * opens the auto-submit dialog at zero, and may post a periodic save event. mTimer and
 * mIsShowTimer carry the timer state across ticks, onResume and onDetach.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.response;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureResponseType;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.qti.data.director.BaseQtiDramaDirector;
import com.nd.ele.android.measure.problem.qti.data.director.QtiDramaResponseDirector;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerRestoreManager;
import com.nd.ele.android.measure.problem.qti.vp.container.base.BaseContainerPresenter;
import com.nd.ele.android.measure.problem.qti.vp.container.base.ContainerContract;
import com.nd.ele.android.measure.problem.utils.CmpUtils;
import com.nd.ele.android.measure.problem.utils.ExamLoginValidateUtil;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.extras.timer.CountDownTimer;
import com.nd.hy.android.problem.extras.timer.TimerChange;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 答题模式Presenter
 */

public class ResponseContainerPresenter extends BaseContainerPresenter {
    /**
     * Created once by startTimer, and set back to null only by onResume so that the next start
     * builds a fresh listener.
     */
    private CountDownTimer mTimer;
    /**
     * Set by initTimer: true only when a positive finish time exists, so the countdown is shown to
     * the user.
     */
    private boolean mIsShowTimer;

    public ResponseContainerPresenter(ContainerContract.View view, MeasureProblemConfig config) {
        super(view, config);
    }

    /**
     * 第一次题目展示时进行的
     *
     * @param size
     */
    @Override
    public void firstPrepareQuizReady(int size) {
        super.firstPrepareQuizReady(size);
        MeasureResponseType measureResponseType = mMeasureProblemConfig.getMeasureResponseType();
        if (mProblemContext.isNormalResponseType()
                || measureResponseType == MeasureResponseType.BRUSH
                || measureResponseType == MeasureResponseType.PASS_BARRIER) {
            checkTimer();
        }
    }

    /**
     * 获取答题模式Director
     */
    @Override
    protected BaseQtiDramaDirector getDramaDirector() {
        return new QtiDramaResponseDirector(mMeasureProblemConfig, null);
    }

    /**
     * Only asks the view to show its auto-submit dialog; it is reached from a visible countdown
     * that has hit zero.
     */
    private void autoSubmitPaper() {
        mView.showAutoSubmitDialog();
    }


    @Override
    public void handleMarkClick(boolean mark) {
        // The mark is stored in the answer's serial extras and also persisted locally in the
        // background; the save result is ignored and failures are only printed.
        Answer userAnswer = mProblemContext.getUserAnswerIfNullCreate(mCurQuizPosition);
        if (userAnswer != null) {
            userAnswer.putSerialExpand("USER_ANSWER_MARK", mark);
            Subscription subscription = QtiAnswerRestoreManager.saveLocalMarksInfo(mMeasureProblemConfig, mark, mCurQuizPosition)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
            // The subscription is kept with the presenter's other subscriptions in mSubscriptions.
            mSubscriptions.add(subscription);
        }
    }

    public void handleNoteClick(Context context) {
        if (!UCManagerUtil.isUserLogin()) {
            // Without a FragmentActivity there is no fragment manager for the login dialog, so
            // nothing happens.
            if (context instanceof FragmentActivity) {
                ExamLoginValidateUtil.showLoginDialog(((FragmentActivity) context).getSupportFragmentManager());
            }
        } else {
            String noteCmpUrl = mMeasureProblemConfig.getNoteBizCmp();
            String noteBizParam = mMeasureProblemConfig.getNoteBizParam();
            String examOtherData = mMeasureProblemConfig.getNoteBizOtherData();
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(noteBizParam)) {
                params.put("note_biz_param", noteBizParam);
            }
            if (!TextUtils.isEmpty(examOtherData)) {
                params.put("note_biz_other_data", examOtherData);
            }
            // Positions are zero-based, so the note page receives a one-based location: position 0
            // becomes "1".
            String curLocation = String.valueOf(mCurQuizPosition + 1);
            params.put("location", curLocation);

            String path = CmpUtils.montageCmpParam(noteCmpUrl, params);
            AppFactory.instance().goPage(context, path);
        }
    }

    @Override
    public void onResume() {
        // Only a visible countdown is rebuilt, which re-reads server time when the screen comes
        // back. Nulling mTimer forces startTimer to build a new listener with the new duration.
        if (mTimer != null && mIsShowTimer) {
            mTimer.stop();
            mTimer = null;
            mView.setTimerVisible(false);
            checkTimer();
        }
    }

    @Override
    public void onDetach() {
        // The reference is kept, so a later onResume can still find and rebuild it.
        if (mTimer != null) {
            mTimer.stop();
        }
    }

    private void checkTimer() {
        // If server time is not ready, a time source backed by the problem service is registered
        // and queried first. The timer starts only after a positive server time; on failure the
        // error is printed and no timer runs.
        if (ServerTimeUtils.isTimerReady()) {
            initTimer();
        } else {
            ServerTimeUtils.init(AppContextUtil.getContext(), new GetTimeable() {
                @Override
                public long queryTime() {
                    return ExamDataLayerHelper.INSTANCE.getProblemService().getServerDate();
                }
            });

            new ServerTimeUtils.QueryTimeTask(new ServerTimeUtils.QueryTimeTask.QueryTimeCallback() {

                @Override
                public void onDoSuccess(Long time) {
                    Ln.d("date: " + time);
                    if (time > 0) {
                        initTimer();
                    }
                }

                @Override
                public void onDoFail(Throwable throwable) {
                    throwable.printStackTrace();
                }
            }).execute();
        }
    }

    /**
     * 初始化服务器定时器
     */
    private void initTimer() {
        // The gap in milliseconds is rounded to seconds, going up only when more than 100 ms are
        // left over: 90,250 ms gives 91 s, 90,050 ms gives 90 s.
        long serverTime = ServerTimeUtils.getServerTimeMillis();
        long targetTime = mMeasureProblemConfig.getUserFinishTime();
        long diffs = targetTime - serverTime;
        long time = diffs / 1000;
        long remainder = diffs % 1000;
        long durationSecond = remainder > 100 ? time + 1 : time;
        Ln.d("serverTime: %1$d; userFinishTime: %2$d; durationSecond: %3$d", serverTime, targetTime, durationSecond);
        mIsShowTimer = false;
        // A finish time of zero or less means no deadline, so the duration becomes Long.MAX_VALUE
        // and the timer stays hidden. It still ticks, which keeps the periodic saves running.
        if (targetTime > 0) {
            // The remaining time is capped at the exam's full duration.
            if (durationSecond > mMeasureProblemConfig.getExamDurationSecond()) {
                durationSecond = mMeasureProblemConfig.getExamDurationSecond();
            } else if (durationSecond <= 0) {
                // When the deadline has already passed, the view shows 00:00 and the auto-submit
                // dialog at once. The timer is still shown and started with the non-positive
                // duration.
                mView.setTimerValue(0, "00:00");
                mView.showAutoSubmitDialog();
            }
            mIsShowTimer = true;
            mView.setTimerVisible(true);
        } else {
            durationSecond = Long.MAX_VALUE;
        }
        startTimer(durationSecond, mIsShowTimer);
    }

    private void saveRemoteUserAnswerByTime(long totalDuration, long leftDuration) {
        int examSubmitAnswerIntervalTime = ExamPlatform.getInstance().getSubmitAnswerIntervalTime();
        // Durations are in seconds. With a total of 3600 and an interval of 300, saves are
        // considered at 3300, 3000 and so on down to 300 seconds left; they are skipped at the
        // very start and at zero.
        if (leftDuration % (examSubmitAnswerIntervalTime) == 0
                && leftDuration <= totalDuration - examSubmitAnswerIntervalTime
                && leftDuration >= examSubmitAnswerIntervalTime) {
            int neededQuestionCount = ExamPlatform.getInstance().getSubmitAnswerIntervalSubjects();
            int needSubmitAnswerQuestionSize = QtiAnswerRestoreManager.getNeedSubmittedUserAnswerSize(mProblemContext, false);
            // A save event is posted only when enough answers are waiting to be submitted to reach
            // the configured question count.
            if (needSubmitAnswerQuestionSize >= neededQuestionCount) {
                mDrama.postEvent("qti.problem.ON_SAVE_ANSWER_BY_TIME");
            }
        }
    }


    /**
     * 开启定时器
     *
     * @param totalDuration 倒计时时间（单位秒）
     */
    private void startTimer(final long totalDuration, final boolean showTimer) {
        // The listener captures totalDuration and showTimer from the call that builds it. A later
        // call that reuses the existing mTimer keeps those first values, which is why onResume
        // clears the timer first.
        if (mTimer == null) {
            mTimer = new CountDownTimer(new TimerChange() {
                @Override
                public void timeout(long leftDuration, String value) {
                    if (showTimer) {
                        mView.setTimerValue(leftDuration, value);
                        if (leftDuration <= 0) {
                            autoSubmitPaper();
                        }
                    }
                    // This runs on every tick whether or not the countdown is visible.
                    saveRemoteUserAnswerByTime(totalDuration, leftDuration);
                }
            });
        }
        mTimer.start(totalDuration, 0);
    }


    @Override
    public void onHandleAnswerConflict(boolean useServer) {
        // A local answer source sends type 1 and a server answer source sends type 2 with the
        // start event.
        int obtainWayId = 1;
        if (useServer) {
            obtainWayId = 2;
        }
        mDrama.postEvent(FlowEvent.create("problem.core.ON_START",
                Arguments.create().putInt("ANSWER_OBTAIN_TYPE", obtainWayId).get()));
    }
}
