package com.nd.smartcan.content.obj.ormlite;

import com.nd.smartcan.content.obj.bean.TaskInfo;

/** Stand-in for the content-service SDK: a kept task, with the MD5 of its file. */
public class TaskRecord extends TaskInfo {
    private String md5;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
