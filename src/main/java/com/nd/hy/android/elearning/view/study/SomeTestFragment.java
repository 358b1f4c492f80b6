/*
 * Shows a single button that opens a project course in the platform course-study screen.
 * newInstance stores the project, target and course ids and the enroll status in the arguments.
 * The ids come back through @Restore keys matching those argument names, while enrollStatus is
 * read by hand in afterCreate. The button stays hidden until mCourse is set, which happens when
 * onSubPageResume finds no course and fetches it through the course service. A click then converts
 * the course and launches CourseStudyActivity with two tabs and the course and record policies.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.view.course.EleCourseInfoFragment;
import com.nd.hy.android.elearning.view.course.EleCourseStudyPolicy;
import com.nd.hy.android.elearning.view.course.EleUserRecordPolicy;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.CourseStudyConfiguration;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.content.StudyContentFragment;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import java.util.ArrayList;
import java.util.Collections;

import rx.functions.Action1;

/**
 * 测试页：加载项目课程并进入课程学习
 */

public class SomeTestFragment extends BaseStudyTabFragment {

    public static final String TAG = "SomeTestFragment";
    private Button courseButton;


    /**
     * These key strings must match the keys written in newInstance.
     */
    @Restore("project_id")
    private String mProjectId;
    @Restore("target_id")
    private String mTargetId;
    @Restore("course_id")
    private String mCourseId;


    /**
     * Per instance, read from the arguments Bundle set in newInstance.
     */
    private Integer enrollStatus;

    /**
     * Null until the course request succeeds; whether it is null drives both the button visibility
     * and whether onSubPageResume fetches again.
     */
    @Restore
    private ProjectCourseInfo mCourse;


    public static SomeTestFragment newInstance(String projectId, String targetId, String courseId, Integer enrollStatus) {
        // Stored in the arguments so each fragment keeps its own value.
        Bundle args = new Bundle();
        // putSerializable accepts a null enrollStatus; afterCreate reads it back with
        // getSerializable and a cast.
        args.putSerializable("enroll_status", enrollStatus);
        args.putString("project_id", projectId);
        args.putString("target_id", targetId);
        args.putString("course_id", courseId);
        SomeTestFragment fragment = new SomeTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_test;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        courseButton = findViewCall(R.id.ele_btn_test_course);
        // This is null when newInstance got a null status, and it is handed unchanged to the study
        // policy.
        enrollStatus = (Integer) getArguments().getSerializable("enroll_status");
        // Syncs the button with whatever course is already held, hiding it when none is loaded
        // yet.
        setCourse(mCourse);
        courseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCourseStudy();
            }
        });
    }

    @Override
    public void onSubPageResume() {
        super.onSubPageResume();
        // A fetch runs only while no course is held, so resumes after a success make no request.
        if (mCourse == null) {
            loadCourse();
        }
    }

    private void setCourse(ProjectCourseInfo course) {
        mCourse = course;
        courseButton.setVisibility(mCourse == null ? View.GONE : View.VISIBLE);
    }

    private void loadCourse() {
        bindLifecycle(getDataLayer().getCourseService().getProjectCourse(mProjectId, mCourseId))
                .subscribe(new Action1<ProjectCourseInfo>() {
                    @Override
                    public void call(ProjectCourseInfo data) {
                        onCourseLoaded(data);
                    }

                    public void onCourseLoaded(ProjectCourseInfo data) {
                        // A null response keeps the button hidden.
                        setCourse(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onCourseError(throwable);
                    }

                    public void onCourseError(Throwable throwable) {
                        // On failure mCourse stays null, so the next onSubPageResume tries again.
                        showSnackBar(throwable.getMessage());
                    }
                });
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_some_test;
    }

    private void launchCourseStudy() {
        // Clicks before a course is loaded do nothing; the button is hidden then anyway.
        if (mCourse != null) {
            PlatformCourseInfo courseInfo = mCourse.convertPlatformCourse();
            ArrayList<StudyTabItem> tabList = new ArrayList<StudyTabItem>();
            // The info tab is added first and the content tab second; the content tab gets an
            // empty extra list.
            tabList.add(EleCourseInfoFragment.createTabItem(courseInfo, mTargetId));
            tabList.add(StudyContentFragment.buildTabItem(R.string.app_name, courseInfo,
                    Collections.EMPTY_LIST));
            // The study policy takes the argument ids and this fragment's enrollStatus.
            CourseStudyActivity.launch(getActivity(), courseInfo, new CourseStudyConfiguration.Builder().build(),
                    new EleCourseStudyPolicy(mProjectId, mTargetId, mCourseId, enrollStatus, 1, "other"),
                    new EleUserRecordPolicy(mTargetId), tabList);
        }
    }

}
