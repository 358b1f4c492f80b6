package com.nd.up91.module.exercise.data;

/** How a paper is opened: answered from the start, continued, or checked against the answers. */
public enum PaperStatus {
    NEW_PAPER, CONTINUE_PAPER, CHECK_PAPER, CHECK_WRONG_PAPER;

    public boolean isPaperCheck() {
        return this == CHECK_PAPER || this == CHECK_WRONG_PAPER;
    }

    public boolean isPaperContinue() {
        return this == CONTINUE_PAPER;
    }
}
