/*
 * Audio variant of the burn presenter. It adds the audio view's own showTip and showMessage on top
 * of the base visibility switches, and picks the initial state from the message's "playStatus"
 * extra before falling back to the burner's state.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class AudioBurnPresenter extends BurnBasePresenter {
    private View view;

    public AudioBurnPresenter(View view) {
        super(view);
        this.view = view;
    }

    @Override
    protected void showMessage() {
        super.showMessage();
        view.showMessage();
    }

    @Override
    protected void showTip() {
        super.showTip();
        view.showTip();
    }

    @Override
    public void setData(ISDPMessage message) {
        super.setData(message);
    }

    @Override
    public void setInitStatus(ISDPMessage message) {
        // "completion" and "stopPlay" reveal the message and start timing. "startPlay" shows the
        // tip, pushes the remaining time, then stops timing. Any other value marks the view read
        // when the message is already burning.
        String playStatus = message.getExtraValue("playStatus");

        if ("completion".equals(playStatus)) {
            showMessage();
            burnMessage(message);
        } else if ("startPlay".equals(playStatus)) {
            showTip();
            this.burnMessage(message);
            stopBurn(message);
        } else if ("stopPlay".equals(playStatus)) {
            showMessage();
            this.burnMessage(message);
        } else {
            if (getIsBurnMessage(message)) {
                view.read();
                showMessage();
            } else {
                showTip();
            }
        }
    }

    public interface View extends IBurnBasePresenter.View {
        void showTip();

        void showMessage();

        void read();
    }
}
