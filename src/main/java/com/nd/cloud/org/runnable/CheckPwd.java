/*
 * Checks a password through PhotoModifyBiz on the calling thread and reports the Boolean answer,
 * or any throwable, to the listener on the main thread.
 */
package com.nd.cloud.org.runnable;

import com.nd.cloud.org.business.PhotoModifyBiz;

/**
 * 检查密码
 */
public class CheckPwd extends AbstractRequest<Boolean> {

    private String mPwd;

    public CheckPwd(String pwd, OnRequestFinishListener<Boolean> onRequestFinishListener) {
        super(onRequestFinishListener);
        mPwd = pwd;
    }

    @Override
    public void run() {
        try {
            Boolean ret = PhotoModifyBiz.CheckPassword(mPwd);
            notifyRequestSuccess(ret);
        } catch (Throwable t) {
            t.printStackTrace();
            notifyRequestFail(t);
        }
    }

}
