package com.nd.hy.android.platform.course.view.model;

/** The kinds of course resources; the level picks the kind's icon in a level-list drawable. */
public enum ResourceType {
    UNKNOWN(0), VIDEO(1), DOCUMENT(2), EXERCISE(3), URL(4), PAPER(5), VR(6), PANORAMA(7),
    NDR_VIDEO(1), NDR_DOCUMENT(2), NDR_EXERCISE(3), NDR_URL(4), NDR_VR(6);

    private final int resLevel;

    ResourceType(int resLevel) {
        this.resLevel = resLevel;
    }

    public int getResLevel() {
        return resLevel;
    }
}
