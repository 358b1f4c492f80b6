package com.nd.up91.module.exercise.data;

/** The paper events that the exercise and exam screens report to the registered callback. */
public enum NotifyStatus {
    PAPER_READYED, PAPER_PAGE_CHANGED, PAPER_REPLY_ANSWER, SUBJECT_INPUT_SUBMIT, ANSWER_CARD_CLOSE,
    PAPER_EXITED, PAPER_ACTIVITY_DESTROY, RE_WRONG_EXERCISE
}
