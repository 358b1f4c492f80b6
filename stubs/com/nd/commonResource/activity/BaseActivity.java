package com.nd.commonResource.activity;

public interface BaseActivity {
}
