/*
 * Each public entry point maps a place of study to a jump_from code, a channel name and an
 * enrolment status, then calls launch. launch writes these into the course's extra data and
 * records the course as the user's last one. It then builds the intro, catalogue and Q&A tabs and
 * opens CourseStudyActivity with a study policy and a record policy that carry the same ids. The
 * continue variants reuse their plain counterparts, opening at the catalogue tab.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.util.UserLastLearnUtil;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseInfoFragment;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.CourseStudyConfiguration;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.content.StudyContentFragment;
import com.nd.hy.android.platform.course.view.model.ExtendData;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Opens a course in the course player, from the place the user studies it: a public course, a
 * cloud course, a training or a career plan. The course carries where it was opened from
 * ("jump_from": 1 public course, 2 training, 3 career plan, 5 cloud course), its target and the
 * training or plan, which its intro and Q&A tabs read; the study tab at "continue" is the catalogue.
 * What the learner studies in it is reported to the server.
 */
public final class EleCourseStudyLauncher {
    public static final int JUMP_FROM_PUBLIC_COURSE = 1;
    public static final int JUMP_FROM_TRAIN = 2;
    public static final int JUMP_FROM_JOB = 3;
    public static final int JUMP_FROM_CLOUD_COURSE = 5;
    /** The tab of the course's catalogue. */
    private static final int TAB_CATALOG = 1;
    /** The enrolment status of a course that asks for none. */
    private static final int ENROLLED = 3;

    private EleCourseStudyLauncher() {
    }

    public static void goFromPublicCourse(Context context, String projectId, String targetId, PlatformCourseInfo course,
            int tab) {
        // A public course is sent with the channel "other" and counts as enrolled.
        launch(context, projectId, targetId, course, tab, JUMP_FROM_PUBLIC_COURSE, "other", ENROLLED);
    }

    public static void goFromCloudCourse(Context context, String projectId, String targetId, PlatformCourseInfo course,
            int tab) {
        launch(context, projectId, targetId, course, tab, JUMP_FROM_CLOUD_COURSE, "cloudcourse", ENROLLED);
    }

    public static void goFromTrain(Context context, String projectId, String targetId, PlatformCourseInfo course, int tab,
            TrainInfo train) {
        // The training goes into the extra data before launch builds the tabs, so the tabs can
        // read it. A null training leaves the enrolment status null.
        course.getExData().put("train_info", train);
        launch(context, projectId, targetId, course, tab, JUMP_FROM_TRAIN, "train",
                train == null ? null : train.getEnrollStatus());
    }

    public static void goFromTrainContinue(Context context, String projectId, String targetId, PlatformCourseInfo course,
            int tab, TrainInfo train) {
        // Opens at the catalogue tab, which is index 1 in the tab list that launch builds.
        goFromTrain(context, projectId, targetId, course, TAB_CATALOG, train);
    }

    public static void goFromJob(Context context, String projectId, String targetId, PlatformCourseInfo course, int tab,
            ProjectJobInfo job) {
        // A career-plan course counts as enrolled, whatever the plan.
        course.getExData().put("job_info", job);
        launch(context, projectId, targetId, course, tab, JUMP_FROM_JOB, "job", ENROLLED);
    }

    public static void goFromJobContinue(Context context, String projectId, String targetId, PlatformCourseInfo course,
            int tab, ProjectJobInfo job) {
        goFromJob(context, projectId, targetId, course, TAB_CATALOG, job);
    }

    /** A course of the user's own study, in a training ("train"), a career plan ("job") or on its own. */
    public static void goFromMyStudy(Context context, String projectId, String targetId, PlatformCourseInfo course, int tab,
            String channel) {
        // Courses from the user's own study count as enrolled and carry no training or plan
        // object. A channel other than the three names, null included, opens as a public course.
        if ("train".equals(channel)) {
            launch(context, projectId, targetId, course, tab, JUMP_FROM_TRAIN, channel, ENROLLED);
        } else if ("job".equals(channel)) {
            launch(context, projectId, targetId, course, tab, JUMP_FROM_JOB, channel, ENROLLED);
        } else if ("cloudcourse".equals(channel)) {
            goFromCloudCourse(context, projectId, targetId, course, tab);
        } else {
            goFromPublicCourse(context, projectId, targetId, course, tab);
        }
    }

    private static void launch(Context context, String projectId, String targetId, PlatformCourseInfo course, int tab,
            int jumpFrom, String channel, Integer enrollStatus) {
        // The extra data is written before the tabs are built. These keys overwrite any values
        // left by an earlier launch of the same course object.
        ExtendData data = course.getExData();
        data.put("jump_from", jumpFrom);
        data.put("target_id", targetId);
        data.put("channel", channel);
        // Saved on every launch, replacing the user's previous last course.
        rememberLastCourse(targetId, channel, course);

        // The tab order is intro, catalogue, Q&A, and both TAB_CATALOG and the default tab index
        // count into this order. Cloud courses get their own intro tab.
        ArrayList<StudyTabItem> tabs = new ArrayList<StudyTabItem>();
        tabs.add(jumpFrom == JUMP_FROM_CLOUD_COURSE ? EleCloudCourseInfoFragment.createTabItem(course, targetId)
                : EleCourseInfoFragment.createTabItem(course, targetId));
        // The catalogue tab starts with an empty list of catalogues.
        tabs.add(StudyContentFragment.buildTabItem(R.string.ele_course_catalog, course,
                Collections.<PlatformCatalog>emptyList()));
        tabs.add(EleCourseQAFragment.createTab(course));
        // projectId, targetId, jumpFrom and channel go to the study policy, whose data provider
        // loads the catalogue. targetId also goes to the record policy, which reports progress.
        CourseStudyActivity.launch(context, course, new CourseStudyConfiguration.Builder().setDefaultTabIndex(tab).build(),
                new EleCourseStudyPolicy(projectId, targetId, course.getCourseId(), enrollStatus, jumpFrom, channel),
                new EleUserRecordPolicy(targetId), tabs);
    }

    private static void rememberLastCourse(String targetId, String channel, PlatformCourseInfo course) {
        // The message is keyed by the signed-in user, and the channel is stored as its target
        // type.
        EleLastLearnCourseMessage message = new EleLastLearnCourseMessage();
        message.setUserId(BaseEleDataManager.getUserId());
        message.setTargetId(targetId);
        message.setTargetType(channel);
        message.setCourseId(course.getCourseId());
        message.setCourseName(course.getTitle());
        UserLastLearnUtil.saveEleLastLearnCourseMessage(message);
    }
}
