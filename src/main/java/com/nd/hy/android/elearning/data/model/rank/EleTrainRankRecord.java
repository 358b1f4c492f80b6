/*
 * Holds one learner's entry on a ranking. Jackson fills it from JSON and it is stored as JSON text
 * inside the ranking tables. It is also Serializable, and all of its fields are primitives or
 * Strings.
 */
package com.nd.hy.android.elearning.data.model.rank;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A learner's place on a ranking. */
public class EleTrainRankRecord implements Serializable {
    /**
     * The rank position is an int; if the key is missing, it stays 0.
     */
    @JsonProperty("rank_position")
    private int rankPosition;

    @JsonProperty("student_id")
    private String studentId;

    @JsonProperty("student_name")
    private String studentName;

    /**
     * The JSON key avatar_url binds to the field avatarURIStr, so the getter name does not follow
     * the key.
     */
    @JsonProperty("avatar_url")
    private String avatarURIStr;

    /**
     * The study length is a double, so it can hold fractions; a missing key leaves 0.0.
     */
    @JsonProperty("study_length")
    private double studyLength;

    public int getRankPosition() {
        return rankPosition;
    }

    public void setRankPosition(int rankPosition) {
        this.rankPosition = rankPosition;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getAvatarURIStr() {
        return avatarURIStr;
    }

    public void setAvatarURIStr(String avatarURIStr) {
        this.avatarURIStr = avatarURIStr;
    }

    public double getStudyLength() {
        return studyLength;
    }

    public void setStudyLength(double studyLength) {
        this.studyLength = studyLength;
    }

}
