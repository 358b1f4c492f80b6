/*
 * Keeps the entered PIN as a digit buffer and mirrors it into a GridPasswordView after every
 * append, delete or clear. Each change runs notifyPasswordChanged. It styles the view as selected
 * or normal depending on whether the buffer is empty, and calls the finish listener once the
 * length equals the view's password length.
 */
package com.nd.uc.auth2.gridpasswordview;

import com.nd.sdp.imapp.fix.Hack;

public class PasswordInputHelper implements  GridPasswordView.OnPasswordChangedListener {

    private StringBuffer mCurPasswordStr = new StringBuffer();
    private GridPasswordView mPassView = null;
    private OnPasswordInputFinishListener listener = null;
    public PasswordInputHelper(GridPasswordView pass, OnPasswordInputFinishListener l) {
        this.mPassView = pass;
        this.listener = l;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * These GridPasswordView callbacks are empty; the buffer changes only through appendPassword,
     * deletePassword and clearPassword.
     */
    @Override
    public void onTextChanged(String psw) {

    }

    @Override
    public void onInputFinish(String psw) {

    }

    private void notifyPasswordChanged() {
        if (mCurPasswordStr.length() > 0) {
            mPassView.setPasswordBgSelected();
            mPassView.setPassword(mCurPasswordStr.toString());
            // The check is equality, so with a length of 6 the listener fires on the sixth digit.
            // A seventh append makes the length 7 and does not fire.
            if (mCurPasswordStr.length() == mPassView.getPasswordLenth()) {
                listener.onInputFinish(mCurPasswordStr.toString());
            }
        } else {
            mPassView.setPassword(mCurPasswordStr.toString());
            mPassView.setPasswordBgNormal();
        }
    }

    /**
     * 拼接密码字符
     */
    public void appendPassword(int curNum) {
        mCurPasswordStr.append(String.valueOf(curNum));
        notifyPasswordChanged();
    }

    /**
     * 清除密码字符
     */
    public void clearPassword() {
        mCurPasswordStr = new StringBuffer();
        notifyPasswordChanged();
    }

    /**
     * 删除密码
     */
    public void deletePassword() {
        // Deleting from an empty buffer leaves it empty but still refreshes the view.
        if (mCurPasswordStr.length() >= 1) {
            mCurPasswordStr.deleteCharAt(mCurPasswordStr.length() - 1);
        }
        notifyPasswordChanged();
    }

    public interface OnPasswordInputFinishListener {
        public void onInputFinish(String password);
    }
}
