/*
 * First step of a file message's send: on subscription it gathers what the upload needs, emits
 * exactly one UploadEntity, then completes; any exception ends the stream with onError instead.
 * The entity carries the local path, md5, file name, service name, session id and remote path that
 * TransmitMessageSender$1 reads.
 */
package nd.sdp.android.im.core.im.messageSender.impl;

import java.io.File;

import nd.sdp.android.im.common.transmit.bean.UploadEntity;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.messageImpl.BaseTransmitMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.fileTransmit.TransmitSession;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import rx.Observable;
import rx.Subscriber;

/**
 * Makes the upload of a file message's file: the conversation's entity group and content-service
 * session, and the file's name and md5.
 */
final class TransmitMessageSender$2 implements Observable.OnSubscribe<UploadEntity> {

    private final TransmitMessageSender sender;
    private final ConversationImpl conversation;
    private final BaseTransmitMessageImpl message;
    private final SDPFileImpl attachment;

    TransmitMessageSender$2(TransmitMessageSender sender, ConversationImpl conversation, BaseTransmitMessageImpl message,
                            SDPFileImpl attachment) {
        this.sender = sender;
        this.conversation = conversation;
        this.message = message;
        this.attachment = attachment;
    }

    @Override
    public void call(Subscriber<? super UploadEntity> subscriber) {
        try {
            // The entity group is ensured before the session is looked up by conversation and by
            // the message's content type.
            sender.ensureEntityGroupId(conversation);
            TransmitSession session = SessionProvider.instance.getSessionByConversationId(
                    conversation.getConversationId(), false, ContentType.getTypeByString(message.getContentType()));
            // Without a session there is nowhere to upload, so the stream fails.
            if (session == null) {
                throw new IMException("no content-service session for " + conversation.getConversationId());
            }
            // A null path makes new File throw, which also ends in onError.
            File local = new File(attachment.getPath());
            UploadEntity entity = new UploadEntity();
            entity.setLocalPath(local.getAbsolutePath());
            entity.setMd5(attachment.getMd5());
            sender.fillMd5(entity, local);
            // The file name is filled in before the remote path is built from it: session path /a
            // and name b.jpg give /a/b.jpg.
            sender.fillFileName(entity, attachment);
            entity.setServiceName(session.getServiceName());
            entity.setSessionId(session.getSessionId());
            entity.setRemotePath(session.getPath() + "/" + entity.getFileName());
            subscriber.onNext(entity);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
