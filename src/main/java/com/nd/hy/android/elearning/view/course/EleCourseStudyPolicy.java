/*
 * Holds the launch's ids and enrolment status and hands them to a new ElePlatformDataProvider
 * whenever the course player asks for one.
 */
package com.nd.hy.android.elearning.view.course;

import com.nd.hy.android.platform.course.view.common.BasePlatformDataProvider;
import com.nd.hy.android.platform.course.view.common.SimpleCourseStudyPolicy;

/** How the course player studies an e-learning course: its catalogue comes from the e-learning server. */
public class EleCourseStudyPolicy extends SimpleCourseStudyPolicy {
    private final String projectId;
    private final String targetId;
    private final String courseId;
    private final Integer enrollStatus;
    private final int jumpFrom;
    private final String channel;

    public EleCourseStudyPolicy(String projectId, String targetId, String courseId, Integer enrollStatus, int jumpFrom,
            String channel) {
        this.projectId = projectId;
        this.targetId = targetId;
        this.courseId = courseId;
        this.enrollStatus = enrollStatus;
        this.jumpFrom = jumpFrom;
        this.channel = channel;
    }

    @Override
    public BasePlatformDataProvider getPlatformDataProvider() {
        // A new provider is made on each call. jumpFrom and channel pass through to it so the
        // catalogue root can carry them.
        return new ElePlatformDataProvider(projectId, targetId, enrollStatus, jumpFrom, channel);
    }

    /**
     * In this class courseId is read only by this getter; the provider takes the course id from
     * the course it is given.
     */
    public String getCourseId() {
        return courseId;
    }
}
