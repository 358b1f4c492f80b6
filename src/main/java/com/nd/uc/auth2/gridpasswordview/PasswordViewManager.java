/*
 * A process-wide singleton that launches SetPasswordActivity and holds the caller's callback until
 * the activity reports a result. showPasswordView stores the callback and starts the page in
 * confirm or single-entry mode. Later, doPasswordSuccess or doPasswordCancle delivers the outcome
 * and drops the callback.
 */
package com.nd.uc.auth2.gridpasswordview;

import android.app.Activity;
import android.content.Intent;

import com.nd.sdp.imapp.fix.Hack;

public class PasswordViewManager {
    
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PasswordViewManager sInstance = null;

    public PasswordViewManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PasswordViewManager getInstance() {
        if (sInstance == null) {
            synchronized (PasswordViewManager.class) {
                if (sInstance == null) {
                    sInstance = new PasswordViewManager();
                }
            }
        }
        return sInstance;
    }

    private IPasswordCallback mIPasswordCallback = null;

    /**
     * The field is cleared before the callback runs, so a second result call, or one made from
     * inside the callback, finds null and does nothing.
     */
    protected void doPasswordCancle() {
        IPasswordCallback callback = mIPasswordCallback;
        mIPasswordCallback = null;
        if (callback != null) {
            callback.onCancel();
        }
    }

    protected void doPasswordSuccess(String newPass) {
        IPasswordCallback callback = mIPasswordCallback;
        mIPasswordCallback = null;
        if (callback != null) {
            callback.onSuccess(newPass);
        }
    }

    /**
     * 显示输入密码界面
     * 
     * @param activity
     * @param showConfirm
     * @param iPasswordCallback
     */
    public void showPasswordView(Activity activity, boolean showConfirm, final IPasswordCallback iPasswordCallback) {
        // A later call replaces any callback still pending, and that earlier callback then never
        // receives a result.
        mIPasswordCallback = iPasswordCallback;
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (showConfirm) {
            intent.putExtra(SetPasswordActivity.PAGE_TYPE, SetPasswordActivity.PAGE_CONFIRM);
        } else {
            intent.putExtra(SetPasswordActivity.PAGE_TYPE, SetPasswordActivity.PAGE_PASSWORD);
        }
        activity.startActivity(intent);
    }
}
