/*
 * Serializable value object that carries an exam name, a score and a pass flag to the offline
 * result screen. The nested Builder collects the three values and copies them into a fresh
 * instance on build.
 */
package com.nd.ele.android.exp.period.vp.offline.result;

import java.io.Serializable;

public class OfflineResultConfig implements Serializable {

    private String mPeriodExamName;
    private float mScore;
    private boolean mPassed;

    public String getPeriodExamName() {
        return mPeriodExamName;
    }

    public float getScore() {
        return mScore;
    }

    public boolean isPassed() {
        return mPassed;
    }

    public OfflineResultConfig() {
    }

    /**
     * Fields that are never set keep Java defaults: a null name, a score of 0.0 and passed false.
     * Each build returns a new object, so one Builder can produce several configs.
     */
    public static class Builder {
        private String mPeriodExamName;
        private float mScore;
        private boolean mPassed;


        private void apply(OfflineResultConfig offlineResultConfig) {

            offlineResultConfig.mPeriodExamName = mPeriodExamName;
            offlineResultConfig.mScore = mScore;
            offlineResultConfig.mPassed = mPassed;
        }

        public OfflineResultConfig build() {
            OfflineResultConfig offlineResultConfig = new OfflineResultConfig();
            apply(offlineResultConfig);
            return offlineResultConfig;
        }

        /**
         * Each setter returns this so calls chain, e.g. new
         * Builder().setScore(85.5f).setPassed(true).build().
         */
        public Builder setPeriodExamName(String periodExamName) {
            mPeriodExamName = periodExamName;
            return this;
        }

        public Builder setScore(float score) {
            mScore = score;
            return this;
        }

        public Builder setPassed(boolean passed) {
            mPassed = passed;
            return this;
        }
    }
}
