/*
 * Groups a list of course entries under one channel type. The presenter's expandable list uses it
 * with group position as the index into a list of these and child position as the index into
 * courses.
 */
package com.nd.hy.android.elearning.view.recommend.model;

import android.content.Context;

import com.nd.hy.android.elearning.R;

import java.util.List;

public class EleRecommendItem {

    public enum ChannelType {
        JOB, TRAIN, SINGLE_COURSE;

        /**
         * The result depends only on the channelType argument, not on the constant it is called
         * on. Each of the three types maps to a string resource.
         */
        public String getChannelName(Context context, ChannelType channelType) {
            switch (channelType) {
                case JOB:
                    return context.getString(R.string.ele_career_planning);
                case TRAIN:
                    return context.getString(R.string.ele_train_auth);
                case SINGLE_COURSE:
                    return context.getString(R.string.ele_public_course);
                default:
                    return "";
            }
        }
    }

    private ChannelType channelType;
    /**
     * Order matters: child positions in the list are looked up directly in this list.
     */
    private List<EleCourseItem> courses;

    public ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public List<EleCourseItem> getCourses() {
        return courses;
    }

    public void setCourses(List<EleCourseItem> courses) {
        this.courses = courses;
    }

}
