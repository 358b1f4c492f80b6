/*
 * Gives the shared container presenter the analysis director, so loading, saving, handing in and
 * the flow events all run through QtiDramaAnalyseDirector.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.analyse;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.data.director.BaseQtiDramaDirector;
import com.nd.ele.android.measure.problem.qti.data.director.QtiDramaAnalyseDirector;
import com.nd.ele.android.measure.problem.qti.vp.container.base.BaseContainerPresenter;
import com.nd.ele.android.measure.problem.qti.vp.container.base.ContainerContract;

/** Drives the analysis of a handed-in attempt: its quizzes with the answers and their results. */
public class AnalyseContainerPresenter extends BaseContainerPresenter {

    public AnalyseContainerPresenter(ContainerContract.View view, MeasureProblemConfig config) {
        super(view, config);
    }

    /**
     * Called from start(), so each start builds a fresh director from the config held at that
     * moment.
     */
    @Override
    protected BaseQtiDramaDirector getDramaDirector() {
        return new QtiDramaAnalyseDirector(mMeasureProblemConfig);
    }
}
