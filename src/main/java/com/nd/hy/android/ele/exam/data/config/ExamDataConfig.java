/*
 * Holds the exam data layer's shared settings: a request base URL, a resource gateway URL, a
 * wrong-quiz URL, custom request headers and a platform type. Callers fill a Builder through
 * chained setters and call build() to get a new instance. They then hand it to setInstance, and
 * other code reads the values back through getInstance() and the getters. Until setInstance
 * receives a non-null value, getInstance() returns null. The instance has no setters, so its
 * values change only when a new instance is installed.
 */
package com.nd.hy.android.ele.exam.data.config;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.common.PlatformType;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.annotation.NotNull;

import java.util.HashMap;

public class ExamDataConfig {

    private String mBaseUrl;
    private String mResGatewayBaseUrl;
    private String mWrongQuizUrl;
    private HashMap<String, String> mRequestHeaderMap;
    private PlatformType mPlatformType;

    public ExamDataConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Shared by every caller of getInstance(); only setInstance writes it, and it is not
     * synchronized.
     */
    private static ExamDataConfig sInstance;

    /**
     * 获取单例
     * @return 单例instance
     */
    public static ExamDataConfig getInstance() {
        return sInstance;
    }

    /**
     * 设置单例, 传入 null 时只记录错误日志
     * @param instance 实例
     */
    public static void setInstance(@NotNull ExamDataConfig instance) {
        // A null argument leaves any earlier instance in place, so a bad call does not clear a
        // working configuration.
        if (instance != null) {
            sInstance = instance;
            Ln.d(sInstance.toString());
        } else {
            Ln.e("ExamDataConfig instance is null. it must not null");
        }
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public PlatformType getPlatformType() {
        return mPlatformType;
    }

    /**
     * Returns the same map the builder was given, not a copy, so an entry added through it is seen
     * by every reader of this instance.
     */
    public HashMap<String, String> getRequestHeaderMap() {
        return mRequestHeaderMap;
    }

    public String getResGatewayBaseUrl() {
        return mResGatewayBaseUrl;
    }

    public String getWrongQuizUrl() {
        return mWrongQuizUrl;
    }

    @Override
    public String toString() {
        return "ExamDataConfig{" +
                "mBaseUrl='" + mBaseUrl + '\'' +
                ", mResGatewayBaseUrl='" + mResGatewayBaseUrl + '\'' +
                ", mRequestHeaderMap=" + mRequestHeaderMap +
                ", mPlatformType=" + mPlatformType +
                '}';
    }

    public static class Builder {
        /**
         * 请求的baseUrl
         */
        private String mBaseUrl;
        /**
         * 资源地址Url,用于解析资源
         */
        private String mResGatewayBaseUrl;

        /**
         * 错题查询Url地址
         */
        private String mWrongQuizUrl;
        /**
         * 自定义请求头信息
         */
        private HashMap<String, String> mRequestHeaderMap;
        /**
         * 平台类型
         */
        private PlatformType mPlatformType;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Copies each field reference straight across; the header map object is shared with the
         * builder, so putting entries into it after build() also changes configs already built.
         */
        private void apply(ExamDataConfig target) {
            target.mBaseUrl = mBaseUrl;
            target.mResGatewayBaseUrl = mResGatewayBaseUrl;
            target.mWrongQuizUrl = mWrongQuizUrl;
            target.mRequestHeaderMap = mRequestHeaderMap;
            target.mPlatformType = mPlatformType;
        }

        /**
         * Each call makes a fresh instance, so one builder can produce several configs; any field
         * whose setter was never called stays null.
         */
        public ExamDataConfig build() {
            ExamDataConfig target = new ExamDataConfig();
            apply(target);
            return target;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.mBaseUrl = baseUrl;
            return this;
        }

        public Builder setPlatformType(PlatformType platformType) {
            this.mPlatformType = platformType;
            return this;
        }

        public Builder setRequestHeaderMap(HashMap<String, String> requestHeaderMap) {
            this.mRequestHeaderMap = requestHeaderMap;
            return this;
        }

        public Builder setResGatewayBaseUrl(String resGatewayBaseUrl) {
            this.mResGatewayBaseUrl = resGatewayBaseUrl;
            return this;
        }

        public Builder setWrongQuizUrl(String wrongQuizUrl) {
            this.mWrongQuizUrl = wrongQuizUrl;
            return this;
        }
    }
}
