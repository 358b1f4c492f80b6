/*
 * Fetches one configuration entry by key with a GET and maps the reply into ConfigResult, which
 * holds a value number and a message. The key is fixed at construction and appended as the last
 * path segment on each call.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class ConfigsDao extends LoggableRestDao<ConfigsDao.ConfigResult> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ConfigResult {
        /**
         * Starts at -1, so a reply without a "value" key leaves -1; any other unknown keys are
         * skipped because of the class annotation.
         */
        @JsonProperty("value")
        private int mValue = -1;
        @JsonProperty("message")
        private String mMessage;

        public ConfigResult() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getValue() {
            return mValue;
        }

        public void setValue(int value) {
            mValue = value;
        }

        public String getMessage() {
            return mMessage;
        }

        public void setMessage(String message) {
            mMessage = message;
        }
    }

    private String mKey;

    /**
     * The key is stored as given and concatenated into the path later, so it must already be a
     * valid path segment.
     */
    public ConfigsDao(String key) {
        mKey = key;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ConfigResult getConfig() throws DaoException {
        return super.get(getResourceUri(), null, ConfigResult.class);
    }

    @Override
    protected String getResourceUri() {
        // Rebuilt on each call rather than cached, e.g. key k yields the environment URL followed
        // by "/m/configs/k".
        return BackpackSdkConfig.getEnvironmentUrl() + "/m/configs/" + mKey;
    }
}
