package com.nd.hy.android.sdp.qa.config;

/** The owner of the questions a host shows: an id and a type (e.g. a course). */
public interface IConfig {
    String getCustomId();

    String getCustomType();
}
