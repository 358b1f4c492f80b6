package com.nd.module_im.qrcode;

public class ResultGetApps {
}
