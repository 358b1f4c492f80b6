/*
 * Sends messages that may carry a file. sendMessage packs the message, saves it to the message
 * database once (marked by an extra value under KEY), and reports SEND_FAIL and stops when there
 * is no network. Otherwise it reports SEND_SENDING, records the file key and calls sendOrUpload.
 * sendOrUpload sends at once when there is no upload file or the upload already succeeded;
 * otherwise it subscribes, on the io scheduler, to an upload Observable chained by flatMap to a
 * further step. ensureEntityGroupId, fillMd5 and fillFileName fill in values that are missing and
 * leave values already present untouched.
 */
package nd.sdp.android.im.core.im.messageSender.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import nd.sdp.android.im.common.transmit.bean.UploadEntity;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.conversation.ConversationDbOperator;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.BaseTransmitMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageSender.IMessageSender;
import nd.sdp.android.im.core.orm.messageDb.MessageSearchDb;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroup;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroupCom;
import nd.sdp.android.im.core.utils.MD5ArithmeticUtils;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.IUploadTaskInfo;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * FILE 的 消息发送 处理
 */
public class TransmitMessageSender implements IMessageSender {

    /**
     * Used as both the extra key and its value. Once present on a message, a later sendMessage
     * call on that same message skips the database save, so a resend does not store it twice.
     */
    public static final String KEY = "SAVE_DB";

    protected static final String TAG = "TransmitMessageSender";

    /**
     * Holds no state. The Boolean.FALSE branch never runs, so construction has no side effect.
     */
    public TransmitMessageSender() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 确认实体组id
     *
     * @param conv 会话
     * @return 实体组id
     * @throws Exception 异常
     */
    @Nullable
    final String ensureEntityGroupId(@NonNull ConversationImpl conv) throws Exception {
        // A non-empty cached id returns at once. Otherwise the id is looked up by conversation id,
        // cached on the conversation and persisted, so the next call takes the fast path. The
        // method therefore returns a non-empty string or throws.
        String gid = conv.getEntityGroupId();
        if (TextUtils.isEmpty(gid)) {
            String cid = conv.getConversationId();
            P2PEntityGroup p2PEntityGroup = P2PEntityGroupCom.getP2PEntityGroupByConversation(cid);
            // A null group and a gid of 0 are both treated as a failed lookup and raise
            // IMException carrying the conversation id.
            if (null == p2PEntityGroup || p2PEntityGroup.getGid() == 0) {
                throw new IMException("get entity group info failed:" + cid);
            }
            // Converts the numeric gid to text, e.g. 12345 becomes "12345".
            gid = p2PEntityGroup.getGid() + "";
            conv.setEntityGroupId(gid);//并保存
            //更新Gid到数据库
            ConversationDbOperator.saveOrUpdateConversation(conv);
        }
        return gid;
    }

    /**
     * 补全md5参数
     *
     * @param uploadEntity 文件信息
     * @param tasklocPath  文件路径
     */
    void fillMd5(UploadEntity uploadEntity, File tasklocPath) {
        // Only computes a hash when none is set, so a caller-supplied md5 is never overwritten.
        if (TextUtils.isEmpty(uploadEntity.getMd5())) {
            try {
                String md5 = MD5ArithmeticUtils.getFileEncryptString(tasklocPath);
                uploadEntity.setMd5(md5);
            } catch (IOException e) {
                // IOException and NoSuchAlgorithmException are only printed, not rethrown, so the
                // md5 stays empty and the caller carries on.
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 补全文件名
     *
     * @param uploadEntity 文件信息
     * @param attachment   文件附件
     */
    void fillFileName(UploadEntity uploadEntity, SDPFileImpl attachment) {
        // Order of choice is the name already set, then the attachment's name, then a random UUID.
        if (TextUtils.isEmpty(uploadEntity.getFileName())) {
            if (!TextUtils.isEmpty(attachment.getName())) {
                uploadEntity.setFileName(attachment.getName());
            } else {
                // Without a mime type the name is the bare UUID string; with one, the mime type is
                // appended as-is after a dot.
                String fileName = UUID.randomUUID().toString();
                String mimeType = attachment.getMimeType();
                if (!TextUtils.isEmpty(mimeType)) {
                    fileName += "." + mimeType;
                }
                uploadEntity.setFileName(fileName);
            }
        }
    }

    /**
     * 创建上传动作
     *
     * @param message    BaseTransmitMessageImpl 文件消息
     * @param conv       ConversationImpl 消息会话
     * @param attachment SDPFileImpl 文件
     * @return Observable 上传动作
     */
    @NonNull
    private Observable<UploadEntity> createUploadObservable(BaseTransmitMessageImpl message, @NonNull ConversationImpl conv, SDPFileImpl attachment) {
        // Only builds the Observable; nothing runs until it is subscribed.
        return Observable.create(new TransmitMessageSender$2(this, conv, message, attachment));
    }

    /**
     * 构建发送动作
     * 上传和发送两步完成
     *
     * @param message      BaseTransmitMessageImpl 文件消息
     * @param conversation ConversationImpl 消息会话
     * @param attachment   SDPFileImpl 文件
     * @return Observable 发送动作
     */
    Observable<IUploadTaskInfo> buildUploadTask(@NonNull BaseTransmitMessageImpl message, @NonNull ConversationImpl conversation, SDPFileImpl attachment) {
        //上传文件
        return createUploadObservable(message, conversation, attachment)
                .flatMap(new TransmitMessageSender$1(this, message, conversation));
    }

    /**
     * 根据消息和文件附件 情况选择 发送或上传
     *
     * @param message      BaseTransmitMessageImpl 文件消息
     * @param conversation ConversationImpl 消息会话
     * @param attachment   SDPFileImpl 文件
     */
    void sendOrUpload(@NonNull BaseTransmitMessageImpl message, @NonNull ConversationImpl conversation, SDPFileImpl attachment) {
        //直接发送
        if (null == attachment) {
            // A null attachment means there is nothing to upload, so the message goes straight to
            // the core operator.
            _IMManager.instance.getCoreOperator().sendMessage(message);
            return;
        }
        //上传 + 发送
        attachment.setMessage(message);
        //状态为上传成功
        if (message.isUploadSuccess()) {
            //状态：上传成功，可直接发送
            _IMManager.instance.getCoreOperator().sendMessage(message);
        } else {
            // subscribeOn moves the upload and the flatMap step off the caller's thread. The
            // method returns before the upload finishes, and the returned value is not kept.
            RxJavaUtils.safeSubscribe(buildUploadTask(message, conversation, attachment).subscribeOn(Schedulers.io()));
        }
    }

    /**
     * Order matters here: pack, save once, check the network, mark as sending, record the file
     * key, then send or upload.
     */
    @Override
    public void sendMessage(@NonNull SDPMessageImpl message, @NonNull ConversationImpl conv) {
        // Packs first, so the copy saved just below holds the packed content.
        message.packMessage();
        // 将 文件信息先存入数据库
        if (TextUtils.isEmpty(message.getExtraValue(KEY))) {
            // The marker is added before saveMessage, so the saved record already carries it.
            message.addExtValue(KEY, KEY, false);
            MessageSearchDb.saveMessage(message);
        }

        //无网络处理
        if (!NetWorkUtils.isNetworkAvaiable(IMSDKGlobalVariable.getContext())) {
            // Without a network the message keeps its saved copy, is marked SEND_FAIL and
            // listeners are notified. No upload is attempted.
            IMSDKMessageUtils.setStatusAndNotify(MessageStatus.SEND_FAIL, message, conv);
            return;
        }

        // Every message that passes the network check is reported as sending before any upload or
        // send starts.
        IMSDKMessageUtils.setStatusAndNotify(MessageStatus.SEND_SENDING, message, conv);//初始状态为发送中

        SDPMessageImpl sdpMessageImpl = message;

        //记录文件key
        PictureKeyTableOperator.savePictureKey(sdpMessageImpl);

        // A null upload file leads to a direct send. The call below casts the message to
        // BaseTransmitMessageImpl, so any other SDPMessageImpl type throws ClassCastException.
        SDPFileImpl attachment = sdpMessageImpl.getUploadFile();
        //根据消息和文件附件 情况选择 发送或上传
        sendOrUpload((BaseTransmitMessageImpl) message, conv, attachment);
    }
}
