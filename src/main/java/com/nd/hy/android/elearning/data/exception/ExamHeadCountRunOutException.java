package com.nd.hy.android.elearning.data.exception;

/** An exam refuses a start: all its places are taken. */
public class ExamHeadCountRunOutException extends BizException {
    public ExamHeadCountRunOutException(String message) {
        super(message);
    }
}
