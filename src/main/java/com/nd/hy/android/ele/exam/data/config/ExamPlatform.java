/*
 * Holds platform-wide settings for the exam module: base URLs for the service, resource gateway,
 * web front end and wrong-answer API, a host name, the environment type, and two int settings for
 * submission intervals. A Builder collects the values through chained setters, and build() copies
 * them into a new ExamPlatform. setInstance then publishes that object as the shared instance that
 * getInstance() returns. Until a non-null instance is set, getInstance() returns null. The class
 * has no setters, so a published instance changes only when a replacement is set.
 */
package com.nd.hy.android.ele.exam.data.config;

import com.nd.hy.android.commons.util.Ln;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.raizlabs.android.dbflow.annotation.NotNull;

public class ExamPlatform {

    private String mBaseUrl;
    private String mResGatewayBaseUrl;
    private String mWebFrontBaseUrl;
    private String mWrongApiBaseUrl;
    private ProtocolConstant.ENV_TYPE mEnvironment;
    private int mSubmitAnswerIntervalTime;
    private int mSubmitAnswerIntervalSubjects;
    private String mCmpHost;

    public ExamPlatform() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Read by every caller of getInstance(); only setInstance writes it, and it is not
     * synchronized.
     */
    private static ExamPlatform sInstance;

    /**
     * 获取单例
     * @return 单例instance
     */
    public static ExamPlatform getInstance() {
        return sInstance;
    }

    /**
     * 设置单例, 传入 null 时只记录错误日志
     * @param instance 实例
     */
    public static void setInstance(@NotNull ExamPlatform instance) {
        // A null argument keeps the previously set instance, so getInstance() keeps returning the
        // old settings rather than null.
        if (instance != null) {
            sInstance = instance;
            Ln.d(sInstance.toString());
        } else {
            Ln.e("ExamPlatform instance is null. it must not null");
        }
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getCmpHost() {
        return mCmpHost;
    }

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    public String getResGatewayBaseUrl() {
        return mResGatewayBaseUrl;
    }

    /**
     * Returns 0 when the builder's setter was never called, because an unset int field is 0;
     * callers cannot tell that apart from an explicit 0.
     */
    public int getSubmitAnswerIntervalSubjects() {
        return mSubmitAnswerIntervalSubjects;
    }

    /**
     * Holds whatever int the builder received; no range or unit is checked here, and it is 0 if
     * never set.
     */
    public int getSubmitAnswerIntervalTime() {
        return mSubmitAnswerIntervalTime;
    }

    public String getWebFrontBaseUrl() {
        return mWebFrontBaseUrl;
    }

    public String getWrongApiBaseUrl() {
        return mWrongApiBaseUrl;
    }

    @Override
    public String toString() {
        return "ExamPlatform{" +
                "mBaseUrl='" + mBaseUrl + '\'' +
                ", mResGatewayBaseUrl='" + mResGatewayBaseUrl + '\'' +
                ", mWrongApiBaseUrl='" + mWrongApiBaseUrl + '\'' +
                ", mEnvironment=" + mEnvironment +
                ", mSubmitAnswerIntervalTime=" + mSubmitAnswerIntervalTime +
                ", mSubmitAnswerIntervalSubjects=" + mSubmitAnswerIntervalSubjects +
                ", mCmpHost='" + mCmpHost + '\'' +
                '}';
    }

    /**
     * Collects values before an ExamPlatform exists; each setter returns this so calls chain, as
     * in new Builder().setBaseUrl(a).setEnvironment(e).build().
     */
    public static class Builder {
        private String mBaseUrl;
        private String mResGatewayBaseUrl;
        private String mWebFrontBaseUrl;
        private String mWrongApiBaseUrl;
        private String mCmpHost;
        private int mSubmitAnswerIntervalTime;
        private int mSubmitAnswerIntervalSubjects;
        private ProtocolConstant.ENV_TYPE mEnvironment;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Copies all eight fields one by one; a field added to both classes must also be copied
         * here, or built instances keep its default.
         */
        private void apply(ExamPlatform target) {
            target.mBaseUrl = mBaseUrl;
            target.mResGatewayBaseUrl = mResGatewayBaseUrl;
            target.mWebFrontBaseUrl = mWebFrontBaseUrl;
            target.mWrongApiBaseUrl = mWrongApiBaseUrl;
            target.mEnvironment = mEnvironment;
            target.mSubmitAnswerIntervalTime = mSubmitAnswerIntervalTime;
            target.mSubmitAnswerIntervalSubjects = mSubmitAnswerIntervalSubjects;
            target.mCmpHost = mCmpHost;
        }

        /**
         * Each call builds a new instance and the builder keeps its values, so calling more
         * setters and then build() again yields a second object while the first stays unchanged.
         */
        public ExamPlatform build() {
            ExamPlatform target = new ExamPlatform();
            apply(target);
            return target;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.mBaseUrl = baseUrl;
            return this;
        }

        public Builder setCmpHost(String cmpHost) {
            this.mCmpHost = cmpHost;
            return this;
        }

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            this.mEnvironment = environment;
            return this;
        }

        public Builder setResGatewayBaseUrl(String resGatewayBaseUrl) {
            this.mResGatewayBaseUrl = resGatewayBaseUrl;
            return this;
        }

        public Builder setSubmitAnswerIntervalSubjects(int submitAnswerIntervalSubjects) {
            this.mSubmitAnswerIntervalSubjects = submitAnswerIntervalSubjects;
            return this;
        }

        public Builder setSubmitAnswerIntervalTime(int submitAnswerIntervalTime) {
            this.mSubmitAnswerIntervalTime = submitAnswerIntervalTime;
            return this;
        }

        public Builder setWebFrontBaseUrl(String webFrontBaseUrl) {
            this.mWebFrontBaseUrl = webFrontBaseUrl;
            return this;
        }

        public Builder setWrongApiBaseUrl(String wrongApiBaseUrl) {
            this.mWrongApiBaseUrl = wrongApiBaseUrl;
            return this;
        }
    }
}
