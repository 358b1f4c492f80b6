package com.nd.hy.android.platform.course.view.expand.listener;

import com.nd.hy.android.platform.course.view.common.StudyTabItem;

/** Told of the study page's own events. */
public interface OnCourseStudyListener {
    void onPlayerScreenSizeChanged(boolean isFullScreen);

    void onStudyTabChanged(StudyTabItem studyTabItem);

    /** True when the back press was handled. */
    boolean onStudyBackPressed();
}
