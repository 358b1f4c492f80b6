/*
 * Turns a message into one line of display text in getContent, which both getText and
 * getContentObservable use. The burn check runs before any type check, so a received burn message
 * hides its content whatever its kind. The observable wraps the same synchronous result.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;
import rx.Observable;

/** The content of text, picture, audio, video, file, link and system messages: their text, or a label of the kind. */
public class DefaultMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected CharSequence getContent(Context context, ISDPMessage message) {
        // A null message gives an empty string rather than an exception.
        if (message == null) {
            return "";
        }
        // The sender's own burn messages still show their content; only messages received from
        // others are replaced by the label.
        if (message.isBurn() && !message.isFromSelf()) {
            return context.getString(R.string.im_chat_burn_message);
        }
        if (message instanceof ITextMessage) {
            return ((ITextMessage) message).getText();
        }
        if (message instanceof IPictureMessage) {
            return context.getString(R.string.im_chat_picture_message);
        }
        if (message instanceof IAudioMessage) {
            return context.getString(R.string.im_chat_audio_message);
        }
        if (message instanceof IVideoMessage) {
            return context.getString(R.string.im_chat_video_message);
        }
        if (message instanceof IFileMessage) {
            // The file's name fills the format argument of the file label, so a file named
            // report.pdf appears inside that label text.
            return context.getString(R.string.im_chat_file_message, ((IFileMessage) message).getFile().getName());
        }
        if (message instanceof ILinkMessage) {
            return ((ILinkMessage) message).getTitle();
        }
        if (message instanceof SystemMessageImpl) {
            return ((SystemMessageImpl) message).getText();
        }
        // Types not matched above fall back to the raw message body.
        return message.getRawMessage();
    }

    /** The message's text, at once. */
    public CharSequence getText(Context context, ISDPMessage message) {
        return getContent(context, message);
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage message) {
        // Emits one value and completes. The flag is true because the text is already complete and
        // no better value follows.
        return Observable.just(Pair.create(true, getContent(context, message)));
    }
}
