/*
 * Holds the three parts of an error log entry and lays them out under the keys error, resource and
 * request for upload. The parts are set through a builder. The maps are kept as given, not copied,
 * and a part that is never set stays null.
 */
package com.nd.hy.android.error.log.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** One error log entry: what failed, on which resource, and the request that failed. */
public class UploadErrorMessage {
    private final Map<String, Object> errorMessage;
    private final Map<String, Object> resourceMessage;
    private final Map<String, Object> requestMessage;

    private UploadErrorMessage(Builder b) {
        this.errorMessage = b.errorMessage;
        this.resourceMessage = b.resourceMessage;
        this.requestMessage = b.requestMessage;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call returns a fresh map in the fixed order error, resource, request, so a caller can
     * add keys to it without touching this entry.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("error", errorMessage);
        m.put("resource", resourceMessage);
        m.put("request", requestMessage);
        return m;
    }

    public static class Builder {
        private Map<String, Object> errorMessage;
        private Map<String, Object> resourceMessage;
        private Map<String, Object> requestMessage;

        public Builder errorMessage(Map<String, Object> m) {
            errorMessage = m;
            return this;
        }

        public Builder resourceMessage(Map<String, Object> m) {
            resourceMessage = m;
            return this;
        }

        public Builder requestMessage(Map<String, Object> m) {
            requestMessage = m;
            return this;
        }

        /**
         * build accepts any part left unset.
         */
        public UploadErrorMessage build() {
            return new UploadErrorMessage(this);
        }
    }
}
