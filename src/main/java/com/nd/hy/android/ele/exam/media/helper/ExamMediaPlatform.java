package com.nd.hy.android.ele.exam.media.helper;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/** The settings of the exams' media (pictures, audio and video in questions): their environment. */
public class ExamMediaPlatform {
    private ProtocolConstant.ENV_TYPE environment;

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return environment;
    }

    public static class Builder {
        private final ExamMediaPlatform platform = new ExamMediaPlatform();

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            platform.environment = environment;
            return this;
        }

        public ExamMediaPlatform build() {
            return platform;
        }
    }
}
