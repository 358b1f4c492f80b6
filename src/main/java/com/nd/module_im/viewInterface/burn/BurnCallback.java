package com.nd.module_im.viewInterface.burn;

/** The chat switched burn-after-read mode on or off. */
public interface BurnCallback {
    void resetActivity(boolean burn);
}
