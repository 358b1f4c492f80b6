package com.nd.module_im.search_v2.type;

public interface ISearchType<T> {
}
