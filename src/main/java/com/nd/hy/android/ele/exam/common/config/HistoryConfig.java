/*
 * Settings object holding an exam id, custom data, a result-page component id, a response type,
 * three note fields and a wrong-question source. Values reach it only through Builder, whose
 * chained setters collect them and whose build copies all eight into a fresh instance via apply.
 * Any field never set stays null. Because it is Serializable, serializing it works only if each
 * field's type is serializable too.
 */
package com.nd.hy.android.ele.exam.common.config;

import com.nd.ele.android.measure.problem.common.type.MeasureResponseType;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;

import java.io.Serializable;

public class HistoryConfig implements Serializable {

    /**
     * Written only by Builder.apply, which as a nested class can reach these private fields; no
     * outer method changes them after build.
     */
    private String mExamId;
    private String mCustomData;
    private String mResultPageCmp;
    private MeasureResponseType mMeasureResponseType;
    private String mNoteBizCmp;
    private String mNoteBizParam;
    /**
     * Exposed through getNoteBizOtherData and setNoteBizOtherData despite the shorter field name.
     */
    private String mNoteOtherData;
    private WrongQuestionBody.Source mSource;

    /**
     * 考试的ID
     */
    public String getExamId() {
        return mExamId;
    }

    /**
     * 自定义数据
     */
    public String getCustomData() {
        return mCustomData;
    }

    /**
     * 试卷结果页组件ID
     */
    public String getResultPageCmp() {
        return mResultPageCmp;
    }

    /**
     * 返回的数据类型
     */
    public MeasureResponseType getMeasureResponseType() {
        return mMeasureResponseType;
    }

    /**
     * 笔记业务组件ID
     */
    public String getNoteBizCmp() {
        return mNoteBizCmp;
    }

    /**
     * 笔记业务参数
     */
    public String getNoteBizParam() {
        return mNoteBizParam;
    }

    /**
     * 笔记业务其他数据
     */
    public String getNoteBizOtherData() {
        return mNoteOtherData;
    }

    /**
     * 来源
     */
    public WrongQuestionBody.Source getSource() {
        return mSource;
    }

    public static class Builder {

        private String mExamId;
        private String mCustomData;
        private String mResultPageCmp;
        private MeasureResponseType mMeasureResponseType;
        private String mNoteBizCmp;
        private String mNoteBizParam;
        private String mNoteOtherData;
        private WrongQuestionBody.Source mSource;

        public Builder() {

        }

        /**
         * Copies every builder field. A new option must be declared in both classes and assigned
         * here, or build leaves it null without any error.
         */
        private void apply(HistoryConfig config) {
            config.mExamId = mExamId;
            config.mCustomData = mCustomData;
            config.mResultPageCmp = mResultPageCmp;
            config.mMeasureResponseType = mMeasureResponseType;
            config.mNoteBizCmp = mNoteBizCmp;
            config.mNoteBizParam = mNoteBizParam;
            config.mNoteOtherData = mNoteOtherData;
            config.mSource = mSource;
        }

        /**
         * Each call returns a new object, so setters called afterwards affect only later builds,
         * and one builder can produce several configs.
         */
        public HistoryConfig build() {
            HistoryConfig config = new HistoryConfig();
            apply(config);
            return config;
        }

        /**
         * Setters store the value as given, null included, and return this so calls chain, e.g.
         * new Builder().setExamId(id).setSource(src).build().
         */
        public Builder setExamId(String examId) {
            mExamId = examId;
            return this;
        }

        public Builder setCustomData(String customData) {
            mCustomData = customData;
            return this;
        }

        public Builder setResultPageCmp(String resultPageCmp) {
            mResultPageCmp = resultPageCmp;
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

        public Builder setNoteBizParam(String noteBizParam) {
            this.mNoteBizParam = noteBizParam;
            return this;
        }

        public Builder setNoteBizOtherData(String noteOtherData) {
            this.mNoteOtherData = noteOtherData;
            return this;
        }

        public Builder setSource(WrongQuestionBody.Source source) {
            mSource = source;
            return this;
        }

    }

}
