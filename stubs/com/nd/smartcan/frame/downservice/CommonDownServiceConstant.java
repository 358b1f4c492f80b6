package com.nd.smartcan.frame.downservice;

/** Stand-in for the host framework's download service: the states a download reports. */
public class CommonDownServiceConstant {
    public enum DOWNLOAD_STATUS {
        BEGIN, BEGIN_FAIL, DOWNLOADING, FINISH, FAIL, AUTO_PAUSE, MANUAL_PAUSE, STOP
    }
}
