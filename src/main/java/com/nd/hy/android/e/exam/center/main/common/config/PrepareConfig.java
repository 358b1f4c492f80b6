/*
 * Carries the settings for an exam preparation screen: exam id, progress flag, custom data,
 * response type, note component details and entry source. Values reach the fields only through
 * Builder, whose apply copies its own fields into a fresh instance; the config has getters and no
 * setters. Because it is Serializable, every non-transient field type, MeasureResponseType
 * included, must serialize as well, or writing it throws NotSerializableException.
 */
package com.nd.hy.android.e.exam.center.main.common.config;

import com.nd.ele.android.measure.problem.common.type.MeasureResponseType;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class PrepareConfig implements Serializable {

    private String mExamId;
    /**
     * Stays false unless the builder set it.
     */
    private boolean mIsReceiverProgress;
    private String mCustomData;
    private MeasureResponseType mMeasureResponseType;
    private String mNoteBizCmp;
    private String mNoteBizParam;
    private String mNoteBizOtherData;
    /**
     * Null when the builder was given no source.
     */
    private Source mSource;

    public PrepareConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public String getCustomData() {
        return mCustomData;
    }

    public String getExamId() {
        return mExamId;
    }

    public MeasureResponseType getMeasureResponseType() {
        return mMeasureResponseType;
    }

    public String getNoteBizCmp() {
        return mNoteBizCmp;
    }

    public String getNoteBizOtherData() {
        return mNoteBizOtherData;
    }

    public String getNoteBizParam() {
        return mNoteBizParam;
    }

    public Source getSource() {
        return mSource;
    }

    public boolean isReceiverProgress() {
        return mIsReceiverProgress;
    }

    /**
     * Gathers values through chained setters, each returning this. Anything never set keeps its
     * Java default (null, or false for the flag).
     */
    public static class Builder {
        private String mExamId;
        private boolean mIsReceiverProgress;
        private String mCustomData;
        private MeasureResponseType mMeasureResponseType;
        private String mNoteBizCmp;
        private String mNoteBizParam;
        private String mNoteBizOtherData;
        private Source mSource;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Each field must be copied here; a field added to both classes but missing from this
         * method silently keeps its default in built configs.
         */
        private void apply(PrepareConfig config) {
            config.mExamId = mExamId;
            config.mIsReceiverProgress = mIsReceiverProgress;
            config.mCustomData = mCustomData;
            config.mMeasureResponseType = mMeasureResponseType;
            config.mNoteBizCmp = mNoteBizCmp;
            config.mNoteBizParam = mNoteBizParam;
            config.mNoteBizOtherData = mNoteBizOtherData;
            config.mSource = mSource;
        }

        /**
         * Each call makes a new config from the builder's current values. For example, build after
         * setExamId("a"), then setExamId("b") and build again: the first config still reports "a".
         */
        public PrepareConfig build() {
            PrepareConfig config = new PrepareConfig();
            apply(config);
            return config;
        }

        public Builder setCustomData(String customData) {
            mCustomData = customData;
            return this;
        }

        public Builder setExamId(String examId) {
            mExamId = examId;
            return this;
        }

        public Builder setMeasureResponseType(MeasureResponseType measureResponseType) {
            mMeasureResponseType = measureResponseType;
            return this;
        }

        public Builder setNoteBizCmp(String noteBizCmp) {
            mNoteBizCmp = noteBizCmp;
            return this;
        }

        public Builder setNoteBizOtherData(String noteBizOtherData) {
            mNoteBizOtherData = noteBizOtherData;
            return this;
        }

        public Builder setNoteBizParam(String noteBizParam) {
            mNoteBizParam = noteBizParam;
            return this;
        }

        /**
         * Stored as given; getter isReceiverProgress on the built config returns it.
         */
        public Builder setReceiverProgress(boolean isReceiverProgress) {
            mIsReceiverProgress = isReceiverProgress;
            return this;
        }

        public Builder setSource(Source source) {
            mSource = source;
            return this;
        }
    }
}
