package com.nd.smartcan.datatransfer.assist.keying;

import com.nd.smartcan.content.base.utils.Md5;

/** Stand-in for the content-service SDK: the key of a task is the MD5 of its paths and direction. */
public class DefaultKeyGenerator implements IKeyGenerator {
    @Override
    public String generate(String remotePath, String localPath, boolean isDownload) {
        return Md5.getMD5(remotePath + "|" + localPath + "|" + isDownload);
    }
}
