package com.nd.hy.android.hermes.dns;

/** The DNS servers to ask, in order. */
public interface IDnsMessage {
    String[] getDnsList();
}
