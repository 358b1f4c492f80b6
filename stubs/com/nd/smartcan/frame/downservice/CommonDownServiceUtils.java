package com.nd.smartcan.frame.downservice;

import com.nd.smartcan.content.base.utils.Md5;

/** Stand-in for the host framework's download service: the id of a download. */
public class CommonDownServiceUtils {

    /** The same address and file always give the same id. */
    public static String generateTaskId(String url, String localPath) {
        return Md5.getMD5(url + "|" + localPath);
    }
}
