package com.tencent.tauth;

/**
 * Stand-in for the QQ share SDK (not served): the result of a share.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
