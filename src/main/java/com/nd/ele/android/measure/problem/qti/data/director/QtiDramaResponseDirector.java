/*
 * Resolves the attempt to be answered in a fixed order of preference, then leaves the loading,
 * saving and hand-in to the base director.
 */
package com.nd.ele.android.measure.problem.qti.data.director;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.service.ProblemService;

/** Plays an attempt to answer: the one the settings name, the one given, or one started now. */
public class QtiDramaResponseDirector extends BaseQtiDramaDirector {
    private final UserExam userExam;

    public QtiDramaResponseDirector(MeasureProblemConfig config, UserExam userExam) {
        super(config);
        this.userExam = userExam;
    }

    @Override
    protected UserExam session(ProblemService service) {
        // An attempt passed to the constructor wins; next, a non-empty session id from the
        // settings is fetched; only when neither exists is a new attempt started for the exam, and
        // each request blocks for its first result.
        if (userExam != null) {
            return userExam;
        }
        if (mConfig.getSessionId() != null && mConfig.getSessionId().length() > 0) {
            return service.getUserExam(mConfig.getSessionId()).toBlocking().first();
        }
        return service.startExam(mConfig.getExamId()).toBlocking().first();
    }
}
