package com.nd.hy.android.error.log.model;

/** Why a resource failed, as the error log reports it. */
public enum ErrorType {
    NETWORK_TIMEOUT, CONTENT_TYPE, FILE_NOT_FOUND, MALFORMED_URL, READ_DATA_FAIL, RESPONSE_CODE, UNKNOWN_HOST, PLAY_ERROR
}
