package com.nd.smartcan.content.obj.ormlite;

import com.nd.smartcan.content.obj.CSClient;

/** Stand-in for the content-service SDK: the kept tasks. */
public class TaskOrmDao {

    /** The latest task whose file has the MD5; null when there is none. */
    public static TaskRecord queryByMd5(String md5) {
        return CSClient.findByMd5(md5);
    }
}
