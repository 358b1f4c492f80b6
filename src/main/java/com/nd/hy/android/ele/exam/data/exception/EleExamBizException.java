package com.nd.hy.android.ele.exam.data.exception;

/** An exam call that failed; the message is shown to the user. */
public class EleExamBizException extends RuntimeException {
    public EleExamBizException(String message) {
        super(message);
    }
}
