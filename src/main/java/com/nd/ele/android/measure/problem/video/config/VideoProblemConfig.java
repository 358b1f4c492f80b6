/*
 * Holds a video quiz's settings, which can only be filled through the nested Builder because the
 * class has getters and no setters. The config is Serializable, so it can be put in an Intent or
 * Bundle as one value; the API is kept as a Class rather than an instance, and a Class object is
 * itself serializable.
 */
package com.nd.ele.android.measure.problem.video.config;

import com.nd.ele.android.measure.problem.video.api.MeasureVideoApi;

import java.io.Serializable;
import java.util.List;

/**
 * The quiz of a video: its course, video and word, where its questions come from (a service class,
 * else the file they are kept in), which of them to ask, and the caller's data.
 */
public class VideoProblemConfig implements Serializable {
    private String courseId;
    private String videoId;
    private String wordId;
    private Class<? extends MeasureVideoApi> measureVideoApiClass;
    private String customData;
    /**
     * The list passed to the builder is stored as is, so later changes to that list show through
     * this getter.
     */
    private List<String> questionIdList;
    private String questionFilePath;

    public String getCourseId() {
        return courseId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getWordId() {
        return wordId;
    }

    public Class<? extends MeasureVideoApi> getMeasureVideoApiClass() {
        return measureVideoApiClass;
    }

    public String getCustomData() {
        return customData;
    }

    public List<String> getQuestionIdList() {
        return questionIdList;
    }

    public String getQuestionFilePath() {
        return questionFilePath;
    }

    /**
     * Every setter writes into the one config made with the Builder, and build() hands back that
     * same object, so calling a setter after build() changes the config already built and two
     * build() calls return one instance.
     */
    public static class Builder {
        private final VideoProblemConfig config = new VideoProblemConfig();

        public Builder setCourseId(String courseId) {
            config.courseId = courseId;
            return this;
        }

        public Builder setVideoId(String videoId) {
            config.videoId = videoId;
            return this;
        }

        public Builder setWordId(String wordId) {
            config.wordId = wordId;
            return this;
        }

        public Builder setMeasureVideoApiClass(Class<? extends MeasureVideoApi> measureVideoApiClass) {
            config.measureVideoApiClass = measureVideoApiClass;
            return this;
        }

        public Builder setCustomData(String customData) {
            config.customData = customData;
            return this;
        }

        public Builder setQuestionIdList(List<String> questionIdList) {
            config.questionIdList = questionIdList;
            return this;
        }

        public Builder setQuestionFilePath(String questionFilePath) {
            config.questionFilePath = questionFilePath;
            return this;
        }

        public VideoProblemConfig build() {
            return config;
        }
    }
}
