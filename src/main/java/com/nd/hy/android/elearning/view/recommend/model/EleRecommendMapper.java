/*
 * Turns a recommendation response into the grouped rows of the recommend list, and turns a shown
 * course row back into the platform's course model. mapper walks three channels in a fixed order:
 * jobs, then trainings, then single courses. addGroup appends one group per channel only when that
 * channel has courses, so the result holds zero to three groups in that order. Each row is a new
 * EleCourseItem filled from the response's item.
 */
package com.nd.hy.android.elearning.view.recommend.model;

import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import java.util.ArrayList;
import java.util.List;

/** The project's recommendations as the recommend list shows them: one group per channel that has items. */
public class EleRecommendMapper {

    /**
     * A null recommend gives an empty list rather than null, so a caller can bind the result
     * without a check.
     */
    public List<EleRecommendItem> mapper(Recommend recommend) {
        List<EleRecommendItem> items = new ArrayList<>();
        if (recommend != null) {
            // The order of these three calls fixes the order of the groups on screen.
            addGroup(items, EleRecommendItem.ChannelType.JOB, recommend.getJobs());
            addGroup(items, EleRecommendItem.ChannelType.TRAIN, recommend.getTrains());
            addGroup(items, EleRecommendItem.ChannelType.SINGLE_COURSE, recommend.getCourses());
        }
        return items;
    }

    private static void addGroup(List<EleRecommendItem> items, EleRecommendItem.ChannelType type, List<CoursesItem> courses) {
        // A null or empty channel adds no group at all, rather than a group with no rows.
        if (courses == null || courses.isEmpty()) {
            return;
        }
        List<EleCourseItem> list = new ArrayList<>();
        for (CoursesItem c : courses) {
            EleCourseItem item = new EleCourseItem();
            item.setCourseId(c.getItemId());
            item.setCourseName(c.getTitle());
            item.setCourseDescription(c.getDescription());
            item.setCourseLogo(c.getLogoUrl());
            // The cast to int truncates toward zero, so a value holding a fraction such as 2.9
            // shows as 2.
            item.setCourseTotalHour((int) c.getTotalHour());
            item.setCourseUseHourNum((int) c.getUserHour());
            list.add(item);
        }
        EleRecommendItem group = new EleRecommendItem();
        group.setChannelType(type);
        group.setCourses(list);
        items.add(group);
    }

    /**
     * Only the id, name, description and logo carry over; the two hour counts are not passed on.
     */
    public PlatformCourseInfo mapperToPlatformCourseInfo(EleCourseItem item) {
        return CoursesItem.toPlatformCourse(item.getCourseId(), item.getCourseName(), item.getCourseDescription(),
                item.getCourseLogo());
    }
}
