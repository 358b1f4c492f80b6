/*
 * Starts the e-learning screens. Public and cloud course study go through EleCourseStudyLauncher,
 * while training and career-plan intros and the keyword search open activities with their ids as
 * intent extras. The cloud course path must wait for an asynchronous target-id lookup before it
 * can open anything.
 */
package com.nd.hy.android.elearning.navigation;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.search.view.KeywordSearchChannelActivity;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

/** Where the e-learning screens lead: courses, trainings, career plans and the keyword search. */
public final class Navigation {
    /** The public courses' target. */
    private static final String PUBLIC_COURSE_TARGET = "2";

    private Navigation() {
    }

    public static void toCourseStudy(Context context, String projectId, PlatformCourseInfo course) {
        // Public courses use the fixed target "2" instead of looking one up, unlike
        // toCloudCourseStudy.
        EleCourseStudyLauncher.goFromPublicCourse(context, projectId, PUBLIC_COURSE_TARGET, course, 0);
    }

    /** Opens a cloud course once the cloud course library's target is known. */
    public static void toCloudCourseStudy(final Context context, final String projectId, final PlatformCourseInfo course) {
        // The study screen opens only inside onSuccess, once ChannelTargetIdUtil supplies the
        // cloud course target. context, projectId and course are final so that the callback can
        // use them.
        ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
            @Override
            public void onSuccess(String targetId) {
                EleCourseStudyLauncher.goFromCloudCourse(context, projectId, targetId, course, 0);
            }

            @Override
            public void onFailed(String errorInfo) {
                // On failure the user sees the lookup's error text as a short toast, and no screen
                // opens.
                Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toTrainIntro(Context context, String trainId, String trainName) {
        Intent intent = new Intent(context, EleTrainIntroActivity.class);
        // The opened activity finds these values only under the same keys, so "study_type",
        // "train_id" and "train_name" must stay in step with it.
        intent.putExtra("study_type", "train");
        intent.putExtra("train_id", trainId);
        intent.putExtra("train_name", trainName);
        // No FLAG_ACTIVITY_NEW_TASK is set, so Android needs an Activity as the context here.
        context.startActivity(intent);
    }

    public static void toJobIntro(Context context, String jobId, String jobName) {
        Intent intent = new Intent(context, EleJobIntroActivity.class);
        intent.putExtra("study_type", "job");
        intent.putExtra("job_id", jobId);
        intent.putExtra("job_name", jobName);
        context.startActivity(intent);
    }

    /** The keyword search of all channels (type 0) or of one. */
    public static void toKeywordSearch(Context context, String userId, String projectId, int searchType) {
        Intent intent = new Intent(context, KeywordSearchChannelActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("project_id", projectId);
        intent.putExtra("search_type", searchType);
        context.startActivity(intent);
    }
}
