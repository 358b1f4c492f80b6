package com.nd.module_im.search_v2.pojo;

public interface GroupResult {
}
