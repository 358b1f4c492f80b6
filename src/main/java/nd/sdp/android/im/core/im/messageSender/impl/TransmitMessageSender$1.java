/*
 * Second step of a file message's send: it takes the upload description built by
 * TransmitMessageSender$2, builds and submits an upload task, and returns the task's progress
 * stream. Progress reaches the conversation's upload manager, keyed by local path. When the upload
 * ends, the dentry id becomes the file's url, the md5 and local path are recorded on the message,
 * and the message goes over the IM connection. When submitting or the upload fails, the manager is
 * told and the message is set to failed.
 */
package nd.sdp.android.im.core.im.messageSender.impl;

import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.bean.Dentry;


import nd.sdp.android.im.common.transmit.bean.UploadEntity;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.BaseTransmitMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.transmit_sdk.TransmitManager;
import nd.sdp.android.im.transmit_sdk.task.interfaces.IDoAfterTransmit;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.IUploadTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IUploadTask;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Uploads a file message's file; once the content service holds it, the message carries the
 * dentry id and goes over the IM connection. Progress and the end go to the conversation's upload
 * manager; a failed upload fails the message.
 */
final class TransmitMessageSender$1 implements Func1<UploadEntity, Observable<IUploadTaskInfo>> {

    private final TransmitMessageSender sender;
    private final BaseTransmitMessageImpl message;
    private final ConversationImpl conversation;

    TransmitMessageSender$1(TransmitMessageSender sender, BaseTransmitMessageImpl message, ConversationImpl conversation) {
        this.sender = sender;
        this.message = message;
        this.conversation = conversation;
    }

    @Override
    public Observable<IUploadTaskInfo> call(final UploadEntity entity) {
        // Captured once, so every callback works on the same file, path and manager.
        final SDPFileImpl file = message.getUploadFile();
        final String path = entity.getLocalPath();
        final UploadManagerFactory.Manager manager = UploadManagerFactory.INSTANCE.getUploadManager(conversation.getConversationId());
        IUploadTask task = (IUploadTask) TransmitManager.taskBuilder(entity.getServiceName()).forUpload()
                .doAfterUpload(new IDoAfterTransmit<Dentry>() {
                    @Override
                    public void doAfterTransmit(Dentry dentry) {
                        // A non-empty url is what isUploadSuccess checks, so from here the file
                        // counts as uploaded.
                        file.setUrl(dentry.getDentryId().toString());
                        file.setMd5(entity.getMd5());
                        // Not saved here; restoreLocalPath later puts this path back on the
                        // sender's copy.
                        message.addExtValue(IMSDKMessageUtils.KEY_LOCAL_PATH, path, false);
                        com.nd.smartcan.content.model.Dentry uploaded = new com.nd.smartcan.content.model.Dentry();
                        uploaded.setDentryId(dentry.getDentryId());
                        uploaded.setName(entity.getFileName());
                        manager.onSuccess(uploaded, path);
                        // The message goes to the core operator directly here, without another
                        // status change.
                        _IMManager.instance.getCoreOperator().sendMessage(message);
                    }
                })
                .fromPath(path).toPath(entity.getRemotePath()).quickTransmitBy(entity.getMd5())
                .getSessionBy(new IGetSession() {
                    @Override
                    public String getSession() {
                        return entity.getSessionId();
                    }
                }).build();
        try {
            task.submit();
        } catch (Exception e) {
            // A task that cannot start fails the message here and returns an error stream that
            // bypasses the doOnError below, so the manager and message are each told once.
            manager.onFail(path, e);
            IMSDKMessageUtils.setStatusAndNotify(MessageStatus.SEND_FAIL, message, conversation);
            return Observable.error(e);
        }
        return task.getBean().asObservable().doOnNext(new Action1<IUploadTaskInfo>() {
            @Override
            public void call(IUploadTaskInfo info) {
                manager.onProgress(path, info.getProgress(), info.getTotal());
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Throwables that are not Exceptions are wrapped, since onFail takes an Exception.
                manager.onFail(path, throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                IMSDKMessageUtils.setStatusAndNotify(MessageStatus.SEND_FAIL, message, conversation);
            }
        });
    }
}
