package com.nd.module_im.common.activity;

public interface BaseIMCompatActivity {
}
