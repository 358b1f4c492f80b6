package com.nd.smartcan.content.base.authorize;

/** Stand-in for the content-service SDK: gives the token that a transfer carries. */
public interface IGetToken {
    String getToken();
}
