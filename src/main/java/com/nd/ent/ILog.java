package com.nd.ent;

/**
 * A log with a fixed component tag in front of each line.
 */
public interface ILog {

    void d(String tag, String msg);

    void w(String tag, String msg);
}
