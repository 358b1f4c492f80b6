/*
 * Carries the settings of one measure (ids, type, a progress flag, custom data and a source) as a
 * Serializable value whose fields can only be filled through the nested Builder. Callers chain the
 * Builder's setters and then call build, which copies the collected values into a new instance.
 */
package com.nd.hy.android.ele.exam.config;

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;

import java.io.Serializable;

/**
 * No setters exist, so a built config does not change when its Builder is later modified; unset
 * fields stay null, and the progress flag stays false.
 */
public class MeasureConfig implements Serializable{

    private String mMeasureId;

    private String mCourseId;

    private MeasureType mMeasureType;

    private boolean mIsReceiverProgress;

    private String mCustomData;

    private WrongQuestionBody.Source mSource;

    public String getMeasureId() {
        return mMeasureId;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public MeasureType getMeasureType() {
        return mMeasureType;
    }

    public boolean isReceiverProgress() {
        return mIsReceiverProgress;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public WrongQuestionBody.Source getSource() {
        return mSource;
    }

    /**
     * Collects values until build; it may be reused, since every build makes a fresh MeasureConfig
     * from its current values.
     */
    public static class Builder {

        private String measureId;

        private String courseId;

        private MeasureType measureType;

        private boolean receiverProgress;

        private String customData;

        private WrongQuestionBody.Source source;

        /**
         * Copies all six builder values at once; a field added to MeasureConfig must also be added
         * here or it will stay at its default.
         */
        private void applyTo(MeasureConfig config) {
            config.mMeasureId = measureId;
            config.mCourseId = courseId;
            config.mMeasureType = measureType;
            config.mIsReceiverProgress = receiverProgress;
            config.mCustomData = customData;
            config.mSource = source;
        }

        public Builder setMeasureId(String measureId) {
            this.measureId = measureId;
            return this;
        }

        public Builder setCourseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setMeasureType(MeasureType measureType) {
            this.measureType = measureType;
            return this;
        }

        public Builder setReceiverProgress(boolean receiverProgress) {
            this.receiverProgress = receiverProgress;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setSource(WrongQuestionBody.Source source) {
            this.source = source;
            return this;
        }

        public MeasureConfig build() {
            MeasureConfig measureConfig = new MeasureConfig();
            applyTo(measureConfig);
            return measureConfig;
        }

    }

}
