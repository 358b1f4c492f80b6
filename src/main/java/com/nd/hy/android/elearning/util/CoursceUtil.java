package com.nd.hy.android.elearning.util;

import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.LastLearnCourse;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;

import java.util.List;

/** The picture of the course a user studied last in a training or career plan. */
public final class CoursceUtil {
    private CoursceUtil() {
    }

    public static String getLastLogoUrl(TrainInfo train) {
        return train == null ? "" : logoOf(train.getLastLearnCourse(), train.getCourses());
    }

    public static String getLastLogoUrl(ProjectJobInfo job) {
        if (job == null) {
            return "";
        }
        LastLearnCourse last = job.getCurrentJob() != null && job.getCurrentJob().getLastLearnCourse() != null
                ? job.getCurrentJob().getLastLearnCourse() : job.getLastLearnCourse();
        return logoOf(last, job.getCourses());
    }

    /** The logo of the course among the courses, or the last course's own logo. */
    private static String logoOf(LastLearnCourse last, List<CoursesItem> courses) {
        if (last == null) {
            return "";
        }
        if (courses != null) {
            for (CoursesItem c : courses) {
                if (c.getItemId() != null && c.getItemId().equals(String.valueOf(last.getItemId()))) {
                    return c.getLogoUrl();
                }
            }
        }
        return last.getLogoUrl() == null ? "" : last.getLogoUrl();
    }
}
