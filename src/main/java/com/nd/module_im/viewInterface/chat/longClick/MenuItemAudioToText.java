package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** Turns an audio message into text; this build has no speech engine and says so. */
public class MenuItemAudioToText extends BaseMenuItem {
    public MenuItemAudioToText() {
        super(R.string.im_chat_audio_to_text);
    }

    @Override
    protected boolean accepts(ISDPMessage message) {
        return message instanceof IAudioMessage;
    }

    @Override
    public void onClick(Activity context) {
        ToastUtils.display(context, R.string.im_chat_audio_to_text_unavailable);
    }
}
