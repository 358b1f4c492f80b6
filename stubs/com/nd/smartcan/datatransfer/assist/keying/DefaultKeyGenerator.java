package com.nd.smartcan.datatransfer.assist.keying;

import com.nd.smartcan.content.base.utils.Md5;

/** Stand-in for the content-service SDK: the key of a task is the MD5 of its source. */
public class DefaultKeyGenerator implements IKeyGenerator {
    @Override
    public String generate(String source) {
        return Md5.getMD5(source);
    }
}
