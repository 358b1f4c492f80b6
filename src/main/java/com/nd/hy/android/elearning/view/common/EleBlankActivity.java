/*
 * Acts as a pass-through screen: it reads course details from its launch intent, opens the
 * matching course study screen and closes itself at once. afterCreate runs these steps in order,
 * since the course info must be built from the extras before navigation uses it.
 */
package com.nd.hy.android.elearning.view.common;

import android.os.Bundle;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

/**
 * 空Activity，提供页面缓冲使用
 *
 */
public class EleBlankActivity extends BaseEleActivity {

    private String courseName = "";
    private String courseId = "";
    private String courseLogo = "";
    private String studyType = "";

    private PlatformCourseInfo courseInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_blank_layout;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        readIntentExtras();
        buildCourseInfo();
        startCourseStudy();
        // Finishing after starting the next screen keeps this blank screen off the back stack.
        finish();
    }

    private void readIntentExtras() {
        // Each missing extra becomes an empty string. If an exception stops the reading, the
        // extras not yet read keep their initial empty value.
        try {
            courseId = getIntent().getStringExtra("course_id");
            if (courseId == null) {
                courseId = "";
            }
            courseName = getIntent().getStringExtra("course_name");
            if (courseName == null) {
                courseName = "";
            }
            courseLogo = getIntent().getStringExtra("course_logo");
            if (courseLogo == null) {
                courseLogo = "";
            }
            studyType = getIntent().getStringExtra("study_type");
            if (studyType == null) {
                studyType = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildCourseInfo() {
        courseInfo = new PlatformCourseInfo();
        courseInfo.setTitle(courseName);
        // Every course opened this way is marked required.
        courseInfo.setRequired(true);
        courseInfo.setCourseId(courseId);
        courseInfo.setImageUrl(courseLogo);
    }

    private void startCourseStudy() {
        // Only the exact value cloudcourse selects the cloud course screen; anything else,
        // including an empty or missing study_type, opens the regular course study.
        if ("cloudcourse".equals(studyType)) {//云课程
            Navigation.toCloudCourseStudy(this, ElearningDataModule.PLATFORM.getProjectId(), courseInfo);
        } else {
            Navigation.toCourseStudy(this, ElearningDataModule.PLATFORM.getProjectId(), courseInfo);
        }
    }

}
