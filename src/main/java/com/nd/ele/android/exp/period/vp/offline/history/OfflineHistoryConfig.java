/*
 * Carries an exam id and a display name as a serializable value that can travel in an intent or in
 * fragment arguments. The class has no setters, so the values are filled in through the nested
 * Builder.
 */
package com.nd.ele.android.exp.period.vp.offline.history;

import java.io.Serializable;

public class OfflineHistoryConfig implements Serializable {
    private String mPeriodExamId;
    private String mPeriodExamName;

    public String getPeriodExamId() {
        return mPeriodExamId;
    }

    public String getPeriodExamName() {
        return mPeriodExamName;
    }

    public static class Builder {

        private String mPeriodExamId;
        private String mPeriodExamName;

        public Builder setPeriodExamId(String periodExamId) {
            mPeriodExamId = periodExamId;
            return this;
        }


        public Builder setPeriodExamName(String periodExamName) {
            mPeriodExamName = periodExamName;
            return this;
        }

        /**
         * Copies the builder's values into the new config; any field never set stays null.
         */
        private void apply(OfflineHistoryConfig repoVpHistoryConfig) {
            repoVpHistoryConfig.mPeriodExamId = mPeriodExamId;
            repoVpHistoryConfig.mPeriodExamName = mPeriodExamName;
        }

        /**
         * Each call yields a fresh object, so later setter calls on the builder do not change
         * configs already built.
         */
        public OfflineHistoryConfig build() {
            OfflineHistoryConfig repoVpHistoryConfig = new OfflineHistoryConfig();
            apply(repoVpHistoryConfig);
            return repoVpHistoryConfig;
        }
    }
}
