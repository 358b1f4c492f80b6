package com.nd.smartcan.core.security;

/** Stand-in for the host framework's REST client: the request that a MAC header is made for. */
public interface IRequestDelegate {
    String getHost();

    int getMethod();

    String getURI();

    void setRequestHead(String name, String value);
}
