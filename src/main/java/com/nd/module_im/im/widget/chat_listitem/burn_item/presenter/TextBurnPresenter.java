/*
 * Text variant of the burn presenter. The text view's showTip and showMessage run after the base
 * visibility switches, and tapping the tip reveals the text and starts the burn countdown.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class TextBurnPresenter extends BurnBasePresenter {
    private View view;

    public TextBurnPresenter(View view) {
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

    public android.view.View.OnClickListener getTipClick(final ISDPMessage message) {
        return new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The message is revealed before timing starts, so the countdown view is already
                // visible when burnMessage sets its first value.
                showMessage();
                burnMessage(message);
            }
        };
    }

    public interface View extends IBurnBasePresenter.View{
        void showTip();

        void showMessage();
    }
}
