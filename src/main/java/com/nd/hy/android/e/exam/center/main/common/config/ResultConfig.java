/*
 * Carries the settings for an exam result screen: exam id, session id, response type, custom data,
 * whether it was opened from history, note component details and entry source. As with the
 * preparation config, the fields are filled only by Builder.apply on a fresh instance and read
 * back through getters, with no setters on the config itself. Being Serializable, it needs every
 * non-transient field type, MeasureResponseType included, to serialize too.
 */
package com.nd.hy.android.e.exam.center.main.common.config;

import com.nd.ele.android.measure.problem.common.type.MeasureResponseType;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ResultConfig implements Serializable {
    private String mExamId;
    /**
     * Identifies which answering session the result belongs to; null unless the builder set it.
     */
    private String mSessionId;
    private MeasureResponseType mMeasureResponseType;
    private String mCustomData;
    /**
     * False by default, so a config built without setFromHistory reads as not from history.
     */
    private boolean mIsFromHistory;
    private String mNoteBizCmp;
    private String mNoteBizParam;
    private String mNoteBizOtherData;
    private Source mSource;

    public ResultConfig() {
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

    public String getSessionId() {
        return mSessionId;
    }

    public Source getSource() {
        return mSource;
    }

    public boolean isFromHistory() {
        return mIsFromHistory;
    }

    /**
     * Holds pending values and returns this from every setter so calls can be chained before
     * build. A builder can be reused; unset fields stay null or false.
     */
    public static class Builder {
        private String mExamId;
        private String mSessionId;
        private MeasureResponseType mMeasureResponseType;
        private String mCustomData;
        private boolean mIsFromHistory;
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
         * Copies all nine builder fields into the target. A new field has to be added here as
         * well, or built configs keep its default.
         */
        private void apply(ResultConfig config) {
            config.mExamId = mExamId;
            config.mSessionId = mSessionId;
            config.mMeasureResponseType = mMeasureResponseType;
            config.mCustomData = mCustomData;
            config.mIsFromHistory = mIsFromHistory;
            config.mNoteBizCmp = mNoteBizCmp;
            config.mNoteBizParam = mNoteBizParam;
            config.mNoteBizOtherData = mNoteBizOtherData;
            config.mSource = mSource;
        }

        /**
         * Returns a new config on each call. Changing the builder afterwards, e.g.
         * setSessionId("s2") after building with "s1", does not alter the config already returned.
         */
        public ResultConfig build() {
            ResultConfig config = new ResultConfig();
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

        /**
         * Read back through isFromHistory on the built config.
         */
        public Builder setFromHistory(boolean isFromHistory) {
            mIsFromHistory = isFromHistory;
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
         * Stored as given with no check; an empty or null id is passed on unchanged.
         */
        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public Builder setSource(Source source) {
            mSource = source;
            return this;
        }
    }
}
