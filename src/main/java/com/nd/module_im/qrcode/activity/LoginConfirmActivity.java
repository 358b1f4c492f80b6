package com.nd.module_im.qrcode.activity;

public interface LoginConfirmActivity {
}
