package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.messageSender.IMessageSender;
import nd.sdp.android.im.core.im.messageSender.impl.TransmitMessageSender;

/** A message that carries a file: the file is uploaded to the content service, then the message sent. */
public abstract class BaseTransmitMessageImpl extends SDPMessageImpl {

    private static final TransmitMessageSender SENDER = new TransmitMessageSender();

    protected final SDPFileImpl file;

    protected BaseTransmitMessageImpl(String contentType, SDPFileImpl file) {
        super(contentType);
        this.file = file;
    }

    /** Whether the file is on the content service already. */
    public boolean isUploadSuccess() {
        return !TextUtils.isEmpty(file.getUrl());
    }

    @Override
    public SDPFileImpl getUploadFile() {
        return file;
    }

    @Override
    public IMessageSender getMessageSender() {
        return SENDER;
    }

    @Override
    protected String encodeBody() {
        return element(tag(), file.toAttributes());
    }

    protected abstract String tag();
}
