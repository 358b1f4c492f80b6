package com.nd.module_im.search_v2.provider;

public interface SearchProvider<T> {
}
