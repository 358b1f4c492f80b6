/*
 * Copies the global search's channel items into the item types that the per-channel lists bind.
 * Each of the four methods takes a list that may be null and builds a new list of the same length
 * and order, copying the shared fields one by one. A null input gives an empty list, so no method
 * ever returns null. Courses and cloud courses carry total hours and a user count. Trainings and
 * jobs carry a user count and a course count instead of hours.
 */
package com.nd.hy.android.elearning.view.search.mapper;

import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.data.model.EleSearchCloudCourseItem;
import com.nd.hy.android.elearning.data.model.EleSearchJobItem;
import com.nd.hy.android.elearning.data.model.EleSearchOtherItem;
import com.nd.hy.android.elearning.data.model.EleSearchTrainItem;
import com.nd.hy.android.elearning.data.model.JobSearchItem;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;

import java.util.ArrayList;
import java.util.List;

/** The global search's items as the channel lists show them. */
public class ModelMapper {

    /**
     * Copies course results: id, title, description, logo, total hours and user count. Both a null
     * list and an empty list yield an empty result.
     */
    public List<CourseSearchItem> mapperToCourse(List<EleSearchOtherItem> items) {
        List<CourseSearchItem> list = new ArrayList<>();
        // The null check lets a caller pass an absent channel without failing; the loop is simply
        // skipped.
        if (items != null) {
            for (EleSearchOtherItem i : items) {
                CourseSearchItem c = new CourseSearchItem();
                c.setItemId(i.getItemId());
                c.setTitle(i.getTitle());
                c.setDescription(i.getDescription());
                c.setLogoUrl(i.getLogoUrl());
                c.setTotalHour(i.getTotalHour());
                c.setUserCount(i.getUserCount());
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Copies cloud course results with the same six fields as plain courses, into the cloud course
     * type.
     */
    public List<CloudCourseSearchItem> mapperToCloudCourse(List<EleSearchCloudCourseItem> items) {
        List<CloudCourseSearchItem> list = new ArrayList<>();
        if (items != null) {
            for (EleSearchCloudCourseItem i : items) {
                CloudCourseSearchItem c = new CloudCourseSearchItem();
                c.setItemId(i.getItemId());
                c.setTitle(i.getTitle());
                c.setDescription(i.getDescription());
                c.setLogoUrl(i.getLogoUrl());
                c.setTotalHour(i.getTotalHour());
                c.setUserCount(i.getUserCount());
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Trainings keep their course count where courses keep total hours; the other five fields
     * match.
     */
    public List<TrainSearchItem> mapperToTrain(List<EleSearchTrainItem> items) {
        List<TrainSearchItem> list = new ArrayList<>();
        if (items != null) {
            for (EleSearchTrainItem i : items) {
                TrainSearchItem t = new TrainSearchItem();
                t.setItemId(i.getItemId());
                t.setTitle(i.getTitle());
                t.setDescription(i.getDescription());
                t.setLogoUrl(i.getLogoUrl());
                t.setUserCount(i.getUserCount());
                t.setCourseCount(i.getCourseCount());
                list.add(t);
            }
        }
        return list;
    }

    /**
     * Copies jobs field for field like trainings, including the course count and without any
     * hours.
     */
    public List<JobSearchItem> mapperJobsItem(List<EleSearchJobItem> items) {
        List<JobSearchItem> list = new ArrayList<>();
        if (items != null) {
            for (EleSearchJobItem i : items) {
                JobSearchItem j = new JobSearchItem();
                j.setItemId(i.getItemId());
                j.setTitle(i.getTitle());
                j.setDescription(i.getDescription());
                j.setLogoUrl(i.getLogoUrl());
                j.setUserCount(i.getUserCount());
                j.setCourseCount(i.getCourseCount());
                list.add(j);
            }
        }
        return list;
    }
}
