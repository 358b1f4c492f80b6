/*
 * Carries the result-screen settings for one measurement. These are the measure id and type,
 * whether the screen was reached from a score, the user's exam result and custom data. The config
 * has no setters; its fields are written only by Builder.applyTo. As with any Serializable class,
 * the referenced UserExam must also be serializable for the config to be written.
 */
package com.nd.ele.android.measure.problem.common;

import com.nd.hy.android.ele.exam.data.model.UserExam;

import java.io.Serializable;

/**
 * 文件描述：试题结果配置类
 */
public class MeasureResultConfig implements Serializable {


    /**
     * 测评id
     */
    private String mMeasureId;

    /**
     * @field mIsFromScore : 是否来自成绩
     */
    private boolean mIsFromScore;

    /**
     * 考试类型
     */
    private MeasureType mMeasureType;

    /**
     * mUserExam 用户的考试结果
     */
    private UserExam mUserExam;

    /**
     * 自定义数据
     */
    private String mCustomData;

    public String getMeasureId() {
        return mMeasureId;
    }

    public MeasureType getMeasureType() {
        return mMeasureType;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public boolean isFromScore() {
        return mIsFromScore;
    }

    public UserExam getUserExam() {
        return mUserExam;
    }

    /**
     * Unlike MeasureProblemConfig.Builder, measureType has no default here, so it stays null
     * unless setMeasureType is called. fromScore defaults to false.
     */
    public static class Builder {
        private String measureId;
        private MeasureType measureType;
        private String customData;
        private boolean fromScore;
        private UserExam userExam;

        /**
         * The only code that writes the config's fields, so a new field must be copied here as
         * well as given a setter.
         */
        private void applyTo(MeasureResultConfig measureConfig) {
            measureConfig.mMeasureId = measureId;
            measureConfig.mMeasureType = measureType;
            measureConfig.mCustomData = customData;
            measureConfig.mIsFromScore = fromScore;
            measureConfig.mUserExam = userExam;
        }

        public Builder setMeasureId(String measureId) {
            this.measureId = measureId;
            return this;
        }

        public Builder setMeasureType(MeasureType measureType) {
            this.measureType = measureType;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setFromScore(boolean fromScore) {
            this.fromScore = fromScore;
            return this;
        }

        /**
         * The UserExam is stored by reference, and the built config returns that same object from
         * getUserExam.
         */
        public Builder setUserExam(UserExam userExam) {
            this.userExam = userExam;
            return this;
        }

        /**
         * Each call returns a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public MeasureResultConfig build() {
            MeasureResultConfig measureConfig = new MeasureResultConfig();
            applyTo(measureConfig);
            return measureConfig;
        }
    }

}
