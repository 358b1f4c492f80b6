/*
 * An enum singleton whose methods each forward to the static method of the same name in the data
 * layer's UCManagerUtil; it holds no state of its own.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

/** The signed-in user, for the compulsory-study screens. */
public enum UCManagerUtil {
    INSTANCE;

    public boolean isUserLogin() {
        return com.nd.hy.android.elearning.data.utils.UCManagerUtil.isUserLogin();
    }

    public String getUserId() {
        return com.nd.hy.android.elearning.data.utils.UCManagerUtil.getUserId();
    }

    public String getUserAvatar() {
        return com.nd.hy.android.elearning.data.utils.UCManagerUtil.getUserAvatar();
    }
}
