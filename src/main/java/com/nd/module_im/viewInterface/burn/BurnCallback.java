package com.nd.module_im.viewInterface.burn;

public class BurnCallback {
}
