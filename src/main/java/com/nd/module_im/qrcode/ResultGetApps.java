package com.nd.module_im.qrcode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The app waiting on a login QR code's channel, or the error of the channel. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetApps {
    @JsonProperty("errno")
    private int errno;
    @JsonProperty("message")
    private String message;
    @JsonProperty("app_name")
    private String appName;
    @JsonProperty("device")
    private String device;

    /** Whether the channel answered with an error (expired or unknown code). */
    public boolean isErrno() {
        return errno != 0;
    }

    public int getErrno() {
        return errno;
    }

    public String getMessage() {
        return message;
    }

    public String getAppName() {
        return appName;
    }

    public String getDevice() {
        return device;
    }
}
