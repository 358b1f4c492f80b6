/*
 * The burn-after-read audio row. It adds a burn icon and a countdown text to the ordinary audio
 * row. AudioBurnPresenter decides what is visible and drives the view through the
 * AudioBurnPresenter.View methods: showTip shows the icon, showMessage hides it, read shows the
 * countdown, and setCountDown writes the remaining value.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.burn_item.presenter.AudioBurnPresenter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** A burn-after-read audio row: a tip until it is played, then a countdown until it is burnt. */
public class ChatItemViewBurn_Audio extends ChatItemView_Audio implements AudioBurnPresenter.View {

    private final AudioBurnPresenter presenter = new AudioBurnPresenter(this);
    private final BurnTipViewCreator tipCreator;

    public ChatItemViewBurn_Audio(Context context) {
        super(context);
        tipCreator = new BurnTipViewCreator(context);
        // These are added after the base row has inflated, so the icon and countdown are the last
        // children.
        addView(tipCreator.getBurnIconView());
        addView(tipCreator.getBurnCountDownView());
    }

    @Override
    public void setData(ISDPMessage message) {
        super.setData(message);
        // The base row binds first, so the presenter's visibility choices are made after the base
        // has set up the row and are not undone by it.
        presenter.setData(message);
    }

    @Override
    public void setBurnIconVisib(boolean visible) {
        tipCreator.getBurnIconView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCountDownViewVisib(boolean visible) {
        tipCreator.getBurnCountDownView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCountDown(Integer remain) {
        TextView countDown = tipCreator.getBurnCountDownView();
        // String.valueOf renders 5 as "5" and a null remain as "null".
        countDown.setText(String.valueOf(remain));
    }

    @Override
    public void showTip() {
        setBurnIconVisib(true);
    }

    @Override
    public void showMessage() {
        setBurnIconVisib(false);
    }

    @Override
    public void read() {
        setCountDownViewVisib(true);
    }
}
