package com.nd.smartcan.accountclient.core;

/**
 * Stand-in for the sign-in service's error codes.
 */
public enum Code {
    ACCOUNT_NOT_EXIST,
    PASSWORD_NOT_CORRECT
}
