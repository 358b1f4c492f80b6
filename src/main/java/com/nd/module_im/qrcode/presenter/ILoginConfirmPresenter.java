package com.nd.module_im.qrcode.presenter;

import com.nd.module_im.qrcode.ResultGetApps;

/** Logging another device in by a scanned QR code: check the channel, then confirm or cancel. */
public interface ILoginConfirmPresenter {

    /** Checks the code's channel and tells it who scanned. */
    void patchUserInfo(String channelId);

    /** Confirms: the other device gets a copy of the user's token. */
    void login(String channelId);

    void cancelLogin();

    interface SuperView {
        void pending();

        void clearPending();

        /** The app to log in, to confirm. */
        void showLoginView(ResultGetApps appInfo);

        void setLoginSuccess();

        /** The login failed (message may be null). */
        void setLoginFail(String message);

        void displayResult(String message);
    }
}
