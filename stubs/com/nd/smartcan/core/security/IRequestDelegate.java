package com.nd.smartcan.core.security;

/**
 * Stand-in for the host framework's view of a request that the account client signs (MAC):
 * its host, method code, path, and a way to set a header.
 */
public interface IRequestDelegate {

    String getHost();

    int getMethod();

    String getURI();

    void setRequestHead(String name, String value);
}
