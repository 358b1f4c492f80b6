package com.nd.hy.android.platform.course.view.model;

/** A learner's progress on a resource; the level picks its icon in a level-list drawable. */
public enum ResourceStatus {
    UNDO(0), STUDYING(1), FINISH(2), LOCK(3);

    private final int resLevel;

    ResourceStatus(int resLevel) {
        this.resLevel = resLevel;
    }

    public int getResLevel() {
        return resLevel;
    }
}
