/*
 * Carries the settings for one measure problem session. The config has no setters, and its fields
 * are written only by Builder.applyTo, so callers chain Builder setters and call build once every
 * value is known. The class is Serializable, so each object it references, including the paper
 * parts list and the video config, must also be serializable, or Java serialization throws
 * NotSerializableException.
 */
package com.nd.ele.android.measure.problem.common;

import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.ele.exam.data.model.Paper;

import java.io.Serializable;
import java.util.List;

/**
 * 文件描述：测评试题配置类
 */
public class MeasureProblemConfig implements Serializable {


    /**
     * 考试id
     */
    private String mExamId;

    /**
     * 考试对应的sessionId
     */
    private String mSessionId;

    /**
     * 传入的试卷Parts
     */
    private List<Paper.PaperPart> mPaperParts;

    /**
     * 当前考试所属的场景
     */
    private MeasureProblemType mMeasureProblemType;

    /**
     * 考试类型，默认为EXAM
     */
    private MeasureType mMeasureType;

    /**
     * 用户提交完成的时间
     */
    private long mUserFinishTime;

    /**
     * @field mForbidUpload : 禁止上传答案
     */
    private boolean mForbidUpload;

    /**
     * @field mVideoProblemConfig : 视频考试考评参数配置
     */
    private VideoProblemConfig mVideoProblemConfig;

    /**
     * @field mCustomData : 自定义数据
     */
    private String mCustomData;

    /**
     * @field mMeasureResultActivityClass : 考试结果界面class
     */
    private Class<?> mMeasureResultActivityClass;

    public String getExamId() {
        return mExamId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Returns the list reference given to the builder, not a copy, so changes made through either
     * reference are visible through the other.
     */
    public List<Paper.PaperPart> getPaperParts() {
        return mPaperParts;
    }

    public MeasureProblemType getMeasureProblemType() {
        return mMeasureProblemType;
    }

    public MeasureType getMeasureType() {
        return mMeasureType;
    }

    public long getUserFinishTime() {
        return mUserFinishTime;
    }

    public boolean isForbidUpload() {
        return mForbidUpload;
    }

    public VideoProblemConfig getVideoProblemConfig() {
        return mVideoProblemConfig;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public Class<?> getMeasureResultActivityClass() {
        return mMeasureResultActivityClass;
    }

    /**
     * Fields start at Java defaults (null, 0 or false), except measureType, which starts as EXAM.
     * Any value left unset reaches the config unchanged.
     */
    public static class Builder {
        private String examId;
        private String sessionId;
        private List<Paper.PaperPart> paperParts;
        private MeasureProblemType measureProblemType;
        private MeasureType measureType = MeasureType.EXAM;
        private long userFinishTime;
        private boolean forbidUpload;
        private VideoProblemConfig videoProblemConfig;
        private String customData;
        private Class<?> measureResultActivityClass;

        /**
         * The only code that writes the config's fields. A new field needs an entry here as well
         * as a setter, or it stays at its default in every built config.
         */
        private void applyTo(MeasureProblemConfig problemConfig) {
            problemConfig.mExamId = examId;
            problemConfig.mSessionId = sessionId;
            problemConfig.mPaperParts = paperParts;
            problemConfig.mMeasureProblemType = measureProblemType;
            problemConfig.mMeasureType = measureType;
            problemConfig.mUserFinishTime = userFinishTime;
            problemConfig.mForbidUpload = forbidUpload;
            problemConfig.mVideoProblemConfig = videoProblemConfig;
            problemConfig.mCustomData = customData;
            problemConfig.mMeasureResultActivityClass = measureResultActivityClass;
        }


        public Builder setExamId(String examId) {
            this.examId = examId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setPaperParts(List<Paper.PaperPart> paperParts) {
            this.paperParts = paperParts;
            return this;
        }

        public Builder setMeasureProblemType(MeasureProblemType measureProblemType) {
            this.measureProblemType = measureProblemType;
            return this;
        }

        /**
         * Passing null replaces the EXAM default with null.
         */
        public Builder setMeasureType(MeasureType measureType) {
            this.measureType = measureType;
            return this;
        }

        /**
         * Stored as given, with no unit or range check. It stays 0 if never set.
         */
        public Builder setUserFinishTime(long userFinishTime) {
            this.userFinishTime = userFinishTime;
            return this;
        }

        /**
         * When never called, forbidUpload is false.
         */
        public Builder setForbidUpload(boolean forbidUpload) {
            this.forbidUpload = forbidUpload;
            return this;
        }

        public Builder setVideoProblemConfig(VideoProblemConfig videoProblemConfig) {
            this.videoProblemConfig = videoProblemConfig;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setMeasureResultActivityClass(Class<?> measureResultActivityClass) {
            this.measureResultActivityClass = measureResultActivityClass;
            return this;
        }

        /**
         * Each call builds a fresh config from the builder's current values. Several configs built
         * from one builder share the same paper parts list, video config and other referenced
         * objects.
         */
        public MeasureProblemConfig build() {
            MeasureProblemConfig problemConfig = new MeasureProblemConfig();
            applyTo(problemConfig);
            return problemConfig;
        }

    }

}
