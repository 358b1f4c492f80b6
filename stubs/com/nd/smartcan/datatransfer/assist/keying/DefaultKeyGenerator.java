package com.nd.smartcan.datatransfer.assist.keying;

public class DefaultKeyGenerator {
}
