/*
 * Gathers the global search reply: a total count plus four optional channel blocks, each with its
 * own count and items. getList builds a new list of only the blocks that are non-null with a count
 * above zero, always in the same order, and isEmpty is derived from that list. Both are marked
 * @JsonIgnore, so they are not treated as JSON properties.
 */
package com.nd.hy.android.elearning.data.model;

import java.util.List;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;

/** The global search's results, one block per channel that found something. */
public class EleGlobalSearchVo implements Serializable {
    /**
     * The reply's own total; getList and isEmpty ignore it and look only at each block's count.
     */
    @JsonProperty("count")
    private int count;

    @JsonProperty("other")
    private EleOtherSearchRes other;

    @JsonProperty("train")
    private EleTrainSearchRes train;

    @JsonProperty("job")
    private EleJobSearchRes job;

    @JsonProperty("cloud_course")
    private EleCloudCourseSearchRes cloudCourse;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public EleOtherSearchRes getOther() {
        return other;
    }

    public void setOther(EleOtherSearchRes other) {
        this.other = other;
    }

    public EleTrainSearchRes getTrain() {
        return train;
    }

    public void setTrain(EleTrainSearchRes train) {
        this.train = train;
    }

    public EleJobSearchRes getJob() {
        return job;
    }

    public void setJob(EleJobSearchRes job) {
        this.job = job;
    }

    public EleCloudCourseSearchRes getCloudCourse() {
        return cloudCourse;
    }

    public void setCloudCourse(EleCloudCourseSearchRes cloudCourse) {
        this.cloudCourse = cloudCourse;
    }

    /** The blocks that found something: public courses, trainings, career plans, cloud courses. */
    @JsonIgnore
    public List<Object> getList() {
        // A new list is built on each call, so adding to or removing from it does not change this
        // object. Example: other with count 3, train null and job with count 0 gives a one-element
        // list holding just other.
        List<Object> list = new ArrayList<>();
        if (other != null && other.getCount() > 0) {
            list.add(other);
        }
        if (train != null && train.getCount() > 0) {
            list.add(train);
        }
        if (job != null && job.getCount() > 0) {
            list.add(job);
        }
        if (cloudCourse != null && cloudCourse.getCount() > 0) {
            list.add(cloudCourse);
        }
        return list;
    }

    /**
     * True when no block has a positive count, even if some block's items list holds entries.
     */
    @JsonIgnore
    public boolean isEmpty() {
        return getList().isEmpty();
    }
}
