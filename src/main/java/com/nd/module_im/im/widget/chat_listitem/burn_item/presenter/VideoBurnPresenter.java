/*
 * Video variant of the burn presenter. Its initial state depends on whether the video is still
 * downloading and on the "play_status" extra.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class VideoBurnPresenter extends BurnBasePresenter {
    private View view;

    public VideoBurnPresenter(View view) {
        super(view);
        this.view = view;
    }

    /**
     * Overridden only to widen access to public; the behavior is the base tip state.
     */
    @Override
    public void showTip() {
        super.showTip();
    }

    @Override
    protected void showMessage() {
        super.showMessage();
        view.showMessage();
    }

    @Override
    public void setData(ISDPMessage message) {
        super.setData(message);
    }

    @Override
    public void setInitStatus(ISDPMessage message) {
        //下载中，显示隐藏
        if (view.isDownloading()) {
            // While downloading, the play status is cleared and both burn indicators are hidden.
            // Otherwise "completion" starts timing and reveals the message, and any other status
            // lets the burner's current state decide.
            message.removeExtraValue("play_status", false);
            view.setBurnIconVisib(false);
            view.setCountDownViewVisib(false);
        } else {
            String status = message.getExtraValue("play_status");
            if ("completion".equals(status)) {
                burnMessage(message);
                showMessage();
            } else {
                if (getIsBurnMessage(message)) {
                    showMessage();
                } else {
                    showTip();
                }
            }
        }
    }

    public interface View extends IBurnBasePresenter.View {
        void showMessage();
        boolean isDownloading();
    }
}
