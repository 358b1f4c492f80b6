package com.nd.smartcan.content.obj;

/** Stand-in for the content-service SDK: the task manager needs no set-up here. */
public class CSObjectManager {

    public static void initialize() {
    }
}
