/*
 * Builds a bottom bar holding one tappable label that files the quiz at a recorded position as a
 * wrong question with a remote service. onCreateView inflates the layout, records the position and
 * hooks up the click. A tap then builds the request from the cached exam config's session ID and
 * source and from the quiz ID found for that position. The call runs on the IO scheduler, and
 * either outcome is shown on the main thread as a toast.
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.manager.ExamPaperManager;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.ToastUtil;
import com.nd.sdp.imapp.fix.Hack;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 添加错题 WrongQuestionBody
 */
public class ExamAddWrongView implements QuizView {

    private TextView mTvAddWrong;
    private ProblemContext mProblemContext;
    /**
     * Set in onCreateView and read only when the label is tapped, so onCreateView must run before
     * any click can send a request.
     */
    private int mQuizPosition;

    public ExamAddWrongView() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private int getLayoutId() {
        return R.layout.hyee_view_quiz_add_error;
    }

    @Override
    public View onCreateView(Context context, ProblemContext problemContext, ProblemDataConfig problemDataConfig, int quizPosition, int ownerId) {
        mProblemContext = problemContext;
        mQuizPosition = quizPosition;
        // Inflated with a null parent, so the root's XML layout params take effect only once the
        // caller adds the view to a container.
        View topView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        mTvAddWrong = (TextView) topView.findViewById(R.id.tv_add_wrong_quiz);
        mTvAddWrong.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(final View view) {
                // Drops a tap that FastClickUtil counts as a quick repeat, so a double tap does
                // not post the same quiz twice.
                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                }
                handleAddWrongClick();
            }
        });

        return topView;
    }

    private void handleAddWrongClick() {
        MeasureProblemConfig measureProblemConfig = ExamCacheManager.getInstance().getMeasureProblemConfig();
        // The exam config comes from the shared cache at tap time, not at view creation, so it
        // reflects whatever session is cached when the user taps.
        WrongQuestionBody wrongQuestionBody = new WrongQuestionBody(measureProblemConfig.getSessionId(), ExamPaperManager.getQuizIdByIndex(mQuizPosition), measureProblemConfig.getSource());

        // subscribeOn moves the network request onto the IO pool, and observeOn brings both
        // callbacks back to the main thread, where the toasts must run.
        ExamDataLayerHelper.INSTANCE.getWrongQuizService()
                .postWrongQuestions(wrongQuestionBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Object>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Object object) {
                                // Any emitted item counts as success; its content is not read, and
                                // each item emitted would show the toast once.
                                ToastUtil.toast(AppContextUtil.getContext(), AppContextUtil.getContext().getString(R.string.hyee_add_success));
                            }
                        },
                        new Action1<Throwable>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Throwable throwable) {

                                // Shows the throwable's own message text instead of a fixed
                                // string.
                                ToastUtil.toast(AppContextUtil.getContext(), throwable.getMessage());

                            }
                        }
                );
    }
}
