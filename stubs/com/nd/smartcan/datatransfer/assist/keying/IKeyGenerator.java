package com.nd.smartcan.datatransfer.assist.keying;

public interface IKeyGenerator {
}
