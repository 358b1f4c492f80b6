package com.nd.module_im.search_v2.recent;

public interface TypeSearcher<T> {
}
