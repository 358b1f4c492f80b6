package com.nd.ele.android.measure.problem.qti.vp.container.base;

import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.problem.core.theatre.Drama;

/** The problem player's screen and what drives it. */
public interface ContainerContract {
    interface View {
        void showLoading();

        void showError(String message);

        /** The attempt's quizzes are ready to show, from the first (or the one to go on at). */
        void showQuizzes(Drama drama, int startPosition);

        void setTimerVisible(boolean visible);

        void setTimerValue(long leftSeconds, String value);

        void showAutoSubmitDialog();

        /** The attempt was handed in. */
        void onSubmitted(UserExam userExam);
    }

    interface Presenter {
        void start();

        void setCurrentQuizPosition(int position);

        void handleMarkClick(boolean mark);

        void onHandleAnswerConflict(boolean useServer);

        void submit();

        void onResume();

        void onDetach();
    }
}
