package com.nd.ele.android.measure.problem.common.type;

/** Where an exam's paper is kept: the e-learning exam server or the QTI store (paper_location 4). */
public enum PaperType {
    E_LEARNING, QTI
}
