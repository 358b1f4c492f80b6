package com.nd.commonResource.activity;

public interface BaseHeaderActivity {
}
