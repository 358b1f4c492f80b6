/*
 * Serializable holder of the four values the prepare screen reads: exam id, place, attachment
 * names and sub type, exposed only through getters. Values are set through the nested Builder,
 * whose setters chain and whose build copies the current values into a new config. Unset strings
 * stay null and an unset sub type stays 0.
 */
package com.nd.ele.android.exp.period.vp.prepare;

import java.io.Serializable;

/**
 * 考试配置项
 */
public class PeriodPrepareConfig implements Serializable {
    private String mPeriodExamId;
    private String mPlace;
    private String mAttachmentNames;
    private int mSubType;

    public PeriodPrepareConfig() {
    }

    public String getAttachmentNames() {
        return mAttachmentNames;
    }

    public String getPeriodExamId() {
        return mPeriodExamId;
    }

    public String getPlace() {
        return mPlace;
    }

    public int getSubType() {
        return mSubType;
    }

    public static class Builder {
        private String mPeriodExamId;
        private String mPlace;
        private String mAttachmentNames;
        private int mSubType;

        public Builder() {
        }

        /**
         * Writes straight into the outer class's private fields, which the nested class may
         * access.
         */
        private void apply(PeriodPrepareConfig contract) {
            contract.mPeriodExamId = mPeriodExamId;
            contract.mPlace = mPlace;
            contract.mAttachmentNames = mAttachmentNames;
            contract.mSubType = mSubType;
        }

        /**
         * Each call returns a new instance, so setter calls made after a build do not change
         * configs that were already built.
         */
        public PeriodPrepareConfig build() {
            PeriodPrepareConfig contract = new PeriodPrepareConfig();
            apply(contract);
            return contract;
        }

        public Builder setAttachmentNames(String attachmentNames) {
            mAttachmentNames = attachmentNames;
            return this;
        }

        public Builder setPeriodExamId(String periodExamId) {
            mPeriodExamId = periodExamId;
            return this;
        }

        public Builder setPlace(String place) {
            mPlace = place;
            return this;
        }

        public Builder setSubType(int subType) {
            mSubType = subType;
            return this;
        }
    }
}
