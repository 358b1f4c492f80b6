package com.nd.smartcan.content.base.authorize;

/** Stand-in for the content-service SDK: gives the session that a transfer carries. */
public interface IGetSession {
    String getSession();
}
