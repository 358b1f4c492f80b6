package com.nd.cloudoffice.library.mvp;

/**
 * A screen that a presenter drives.
 */
public interface BaseMvpView {
    /** Tells the user a short message. */
    void showToastMessage(String message);
}
