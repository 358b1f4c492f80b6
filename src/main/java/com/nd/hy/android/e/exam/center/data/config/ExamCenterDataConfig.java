/*
 * Holds the exam centre's server addresses in one shared config object that setInstance replaces.
 */
package com.nd.hy.android.e.exam.center.data.config;

/** The exam centre's server addresses, set when its component starts. */
public class ExamCenterDataConfig {
    /**
     * The default config has null addresses until setInstance is called with a built one.
     */
    private static ExamCenterDataConfig sInstance = new Builder().build();
    private String baseUrl;
    private String examBaseUrl;

    public static ExamCenterDataConfig getInstance() {
        return sInstance;
    }

    public static void setInstance(ExamCenterDataConfig config) {
        sInstance = config;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getExamBaseUrl() {
        return examBaseUrl;
    }

    public static class Builder {
        /**
         * Setters write straight into this one object and build returns it unchanged, so calling a
         * setter after build changes the config already handed out.
         */
        private final ExamCenterDataConfig config = new ExamCenterDataConfig();

        public Builder setBaseUrl(String baseUrl) {
            config.baseUrl = baseUrl;
            return this;
        }

        public Builder setExamBaseUrl(String examBaseUrl) {
            config.examBaseUrl = examBaseUrl;
            return this;
        }

        public ExamCenterDataConfig build() {
            return config;
        }
    }
}
