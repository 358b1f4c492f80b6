package com.nd.hy.android.e.exam.center.data.exception;

import com.nd.hy.android.ele.exam.data.exception.EleExamBizException;

/** An exam-centre call that the server refused without an error body. */
public class EleExamCenterBizException extends EleExamBizException {
    public EleExamCenterBizException(String message) {
        super(message);
    }
}
