package com.nd.smartcan.datatransfer.assist.keying;

/** Stand-in for the content-service SDK: makes the key of a transfer task. */
public interface IKeyGenerator {
    String generate(String source);
}
