package com.nd.smartcan.core.restful;

/**
 * Stand-in for the host REST client's body encodings.
 */
public enum ParamsType {
    JSON,
    FORM
}
