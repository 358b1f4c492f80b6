package com.nd.uc.auth2.gridpasswordview;

/**
 * The password screen's answer: the digits entered, or cancel.
 */
public interface IPasswordCallback {

    void onCancel();

    void onSuccess(String password);
}
