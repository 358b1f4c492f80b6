package com.nd.smartcan.datatransfer.assist.keying;

/** Stand-in for the content-service SDK: makes the key of a transfer task. */
public interface IKeyGenerator {
    /** The same remote path, local path and direction always give the same key. */
    String generate(String remotePath, String localPath, boolean isDownload);
}
