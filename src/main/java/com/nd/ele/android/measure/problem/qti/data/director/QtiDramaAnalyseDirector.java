/*
 * Plays an already handed-in attempt for analysis: session fetches the attempt named by the
 * settings' session id, blocking for the first result, and never starts a new one.
 */
package com.nd.ele.android.measure.problem.qti.data.director;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.service.ProblemService;

/** Plays a handed-in attempt with its marked answers. */
public class QtiDramaAnalyseDirector extends BaseQtiDramaDirector {

    public QtiDramaAnalyseDirector(MeasureProblemConfig config) {
        super(config);
    }

    @Override
    protected UserExam session(ProblemService service) {
        return service.getUserExam(mConfig.getSessionId()).toBlocking().first();
    }
}
