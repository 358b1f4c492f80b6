package com.nd.hy.android.platform.course.view.common;

import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;

import java.io.Serializable;

/** Records what the learner studies on a course's study page; the course player tells it as the learner studies. */
public interface IUserRecordPolicy extends Serializable {
    /**
     * The learner studied the resource from one second to another: a video's play positions, a
     * document's reading time since it opened.
     */
    void onRecordResource(PlatformCourseInfo course, PlatformResource resource, long startSecond, long endSecond);
}
