package com.nd.ele.android.measure.problem.qti.data.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.concurrent.Callable;

import rx.Observable;

/** The answers of an attempt kept between the device and the server: marks kept on the device, and what is not saved yet. */
public final class QtiAnswerRestoreManager {
    /** The answer text last saved to the server, kept in the answer. */
    public static final String SAVED_CONTENT = "SAVED_CONTENT";

    private QtiAnswerRestoreManager() {
    }

    private static SharedPreferences prefs() {
        return AppContextUtil.getContext().getSharedPreferences("hyee_qti_marks", Context.MODE_PRIVATE);
    }

    /** Keeps on the device whether the user marked the quiz at that position of the attempt. */
    public static Observable<Boolean> saveLocalMarksInfo(final MeasureProblemConfig config, final boolean mark, final int position) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs().edit().putBoolean(config.getSessionId() + "#" + position, mark).commit();
            }
        });
    }

    public static boolean isLocalMarked(MeasureProblemConfig config, int position) {
        return prefs().getBoolean(config.getSessionId() + "#" + position, false);
    }

    /** How many answers differ from what the server has (all answered ones when all is set). */
    public static int getNeedSubmittedUserAnswerSize(ProblemContext context, boolean all) {
        int n = 0;
        for (int i = 0; i < context.getCurrentQuizCount(); i++) {
            Answer a = context.getUserAnswer(i);
            if (a != null && a.isDone() && (all || !a.getContentStr().equals(a.getSerialExpand(SAVED_CONTENT)))) {
                n++;
            }
        }
        return n;
    }
}
