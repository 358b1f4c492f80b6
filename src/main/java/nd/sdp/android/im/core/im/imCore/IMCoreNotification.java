/*
 * Receives the core's callbacks and keeps the IM layer in step with them. Connection changes
 * become IMConnectionStatus values. Send results set the message's server id, time and status.
 * Inbox messages are queued on one thread, decoded, acknowledged, and then routed: recalls mark
 * their target, events go to AppFactory listeners, system notices go through GroupSysMsgHandler,
 * and everything else goes to the conversation manager. History responses, burn responses and
 * partner read cursors update the local store or the receipt extra, and then notify the UI.
 */
package nd.sdp.android.im.core.im.imCore;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.ReceiptSummary;
import com.nd.sdp.core.aidl.SDPConvMessage;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.provider.OperateNotification;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationExt_Receipt;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMStateManager;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageSearchDb;
import nd.sdp.android.im.sdk.group.sysMsg.GroupSysMsgHandler;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;

/** Receives the core's events and keeps the IM layer's conversations and messages up to date. */
public class IMCoreNotification extends OperateNotification {

    private static final String TAG = "IMCoreNotification";

    /**
     * The transport hands the inbox's messages over side by side; they are taken one at a time, in
     * the order they came (the server's), so a notice whose work takes longer stays before the
     * messages that follow it.
     */
    private final ExecutorService mInbox = Executors.newSingleThreadExecutor();

    @Override
    public void onConnectionStatusChanged(IMConnectionLayerStatus status) {
        // Connected maps to CONNECT and Connecting to CONNECTING. Every other layer status counts
        // as DISCONNECT.
        IMConnectionStatus s = status == IMConnectionLayerStatus.Connected ? IMConnectionStatus.CONNECT
                : status == IMConnectionLayerStatus.Connecting ? IMConnectionStatus.CONNECTING : IMConnectionStatus.DISCONNECT;
        IMStateManager.getInstance().setConnectionStatus(s);
    }

    @Override
    public void onLoginSuccess(long pointId, int serverTime) {
        // The int server time is widened to long. IMSGlobalVariable also records the elapsed-clock
        // reading, so later server times are extrapolated from this login.
        IMSGlobalVariable.getInstance().setServerTime(serverTime);
    }

    @Override
    public void onTokenInvalidTimeStamp() {
        // Token problems are only logged here; the connection status is not changed.
        Log.w(TAG, "token time stamp refused");
    }

    @Override
    public void onTokenExpired() {
        Log.w(TAG, "token expired");
    }

    @Override
    public void onTokenUnavailable() {
        Log.w(TAG, "token unavailable");
    }

    @Override
    public void onTokenInvalid() {
        Log.w(TAG, "token invalid");
    }

    @Override
    public void onKickedOffline() {
        // Being kicked offline is reported the same way as a lost connection.
        IMStateManager.getInstance().setConnectionStatus(IMConnectionStatus.DISCONNECT);
    }

    @Override
    public void onExceptionHappened(Exception exception) {
        Log.w(TAG, "transport: " + exception.getMessage());
    }

    private static ConversationImpl conversationOf(BaseSdpMessage message) {
        IConversation c = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(message.getConversationId());
        // Returns null when the conversation is unknown or is not a ConversationImpl. That null is
        // passed on to setStatusAndNotify as it is.
        return c instanceof ConversationImpl ? (ConversationImpl) c : null;
    }

    @Override
    public void onConversationMessageSent(BaseSdpMessage message, long convMsgId, long msgTime) {
        if (message instanceof SDPMessageImpl) {
            SDPMessageImpl m = (SDPMessageImpl) message;
            // The server's message id and time are set before the status change, so listeners
            // notified of SEND_SUCCESS already see them.
            m.setMsgId(convMsgId);
            m.setTime(msgTime);
            if (m instanceof ControlMessageImpl && ((ControlMessageImpl) m).getControlType() == ControlType.RECALL) {
                // as on the receivers' devices, a recall is no message of the chat: it takes its message back
                MessageSearchDb.deleteMessage(m.getLocalMsgID());
                // The recall came from this user, so its target is flagged RECALL_SEND.
                onRecalled(m.getConversationId(), m);
                return;
            }
            IMSDKMessageUtils.setStatusAndNotify(MessageStatus.SEND_SUCCESS, m, conversationOf(m));
        }
    }

    @Override
    public void onConversationMessageSendFailed(BaseSdpMessage message) {
        if (message instanceof SDPMessageImpl) {
            IMSDKMessageUtils.setStatusAndNotify(MessageStatus.SEND_FAIL, (SDPMessageImpl) message, conversationOf(message));
        }
    }

    @Override
    public void onInboxMessageArrived(final String convId, final long inboxMsgId, final SDPConvMessage convMessage) {
        // Returns at once; the decoding and routing happen on mInbox.
        mInbox.execute(new Runnable() {
            @Override
            public void run() {
                inboxMessageArrived(convId, inboxMsgId, convMessage);
            }
        });
    }

    private void inboxMessageArrived(String convId, long inboxMsgId, SDPConvMessage convMessage) {
        SDPMessageImpl message = toMessage(convId, convMessage);
        if (message == null) {
            // A message that cannot be decoded is dropped without an ack.
            return;
        }
        message.setInboxMsgId(inboxMsgId);
        // Only a positive inbox id is acknowledged. The ack is sent before routing, so recalls,
        // events and filtered notices are acknowledged too.
        if (inboxMsgId > 0) {
            CoreOperator.INSTANCE.ack(message);
        }
        if (message instanceof ControlMessageImpl
                && ((ControlMessageImpl) message).getControlType() == ControlType.RECALL) {
            // A recall received from others updates its target and is not stored itself.
            onRecalled(convId, message);
            return;
        }
        if (ContentType.EVENT.getStringValue().equals(message.getContentType())) {
            // The cast relies on the event content type decoding to a SystemMessageImpl, as
            // EventMessageDecoder does.
            triggerEvent((SystemMessageImpl) message);
            return;
        }
        // A system notice reaches the conversation manager only when GroupSysMsgHandler.handle
        // returns true.
        if (message instanceof SystemMessageImpl && !GroupSysMsgHandler.handle((SystemMessageImpl) message)) {
            return;
        }
        IMSDKInstanceHolder.INSTANCE.getConversationManager().onMessageReceived(message);
    }

    /**
     * An event that a server or an agent pushes (event/json, a body of {"event": name, ...}): the
     * components that listen to the event get the rest of the body; it is no chat message.
     */
    private static void triggerEvent(SystemMessageImpl message) {
        try {
            // The "event" entry is removed from the parsed body. It becomes the event name, and
            // the remaining entries are the parameter. Bad JSON or a non-string name ends in the
            // catch below.
            MapScriptable param = new MapScriptable(JSONObject.parseObject(message.getBody()));
            AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), (String) param.remove("event"), param);
        } catch (RuntimeException e) {
            Log.w(TAG, "event not handled: " + message.getBody(), e);
        }
    }

    private static SDPMessageImpl toMessage(String convId, SDPConvMessage convMessage) {
        // The decoded content is then overwritten with the server's envelope: message id, time,
        // sender and recall flag.
        SDPMessageImpl message = IMSDKMessageUtils.decode(convMessage.getContent());
        if (message == null) {
            return null;
        }
        message.setConversationId(convId);
        message.setMsgId(convMessage.getConvMsgId());
        message.setTime(convMessage.getMsgTime());
        message.setSender(convMessage.getSenderUid());
        message.setRecallFlag(convMessage.getRecallFlag());
        // Messages this user sent from another device arrive read and SEND_SUCCESS. Messages from
        // others arrive unread and RECEIVED.
        message.setRead(message.isFromSelf());
        message.setStatus(message.isFromSelf() ? MessageStatus.SEND_SUCCESS : MessageStatus.RECEIVED);
        return message;
    }

    /** A recall names the message it takes back; that message is marked recalled. */
    private static void onRecalled(String convId, SDPMessageImpl recall) {
        // The target is looked up by conversation and server message id. If it is not stored
        // locally, the recall changes nothing.
        SDPMessageImpl original = MessageSearchDb.getByMsgId(convId, ((ControlMessageImpl) recall).getTargetMsgId());
        if (original != null) {
            // The flag records who recalled it: this user gives RECALL_SEND, anyone else gives
            // RECALL_RECEIVED.
            original.setRecallFlag((recall.isFromSelf() ? RecallFlag.RECALL_SEND : RecallFlag.RECALL_RECEIVED).getValue());
            MessageSearchDb.saveMessage(original);
            MessageDispatcher.instance.dispatchRecalled(original);
        }
    }

    @Override
    public void onGetConvMessageResponse(String convId, List<SDPConvMessage> messages) {
        for (SDPConvMessage convMessage : messages) {
            SDPMessageImpl message = toMessage(convId, convMessage);
            if (message != null) {
                // This overrides the read flag toMessage chose, so fetched history from others
                // also comes in already read.
                message.setRead(true);
                IMSDKInstanceHolder.INSTANCE.getConversationManager().onMessageReceived(message);
            }
        }
    }

    @Override
    public void onGetConvMessageFailed(String convId, long convMsgId, int size) {
        Log.w(TAG, "history of " + convId + " not fetched");
    }

    @Override
    public void onGetConvMsgReceiptSummaryResponse(String convId, List<ReceiptSummary> summaries) {
        // On a receipt summary, the UI is asked to refresh.
        MessageDispatcher.instance.dispatchRefreshUIMessage();
    }

    @Override
    public void onGetConvMsgReceiptSummaryFailed() {
    }

    @Override
    public void onBurnMessageResponse(BaseSdpMessage message, int statusCode, String errMsg) {
        // The local copy is deleted and the UI refreshed whatever statusCode and errMsg say.
        MessageSearchDb.deleteMessage(message.getLocalMsgID());
        MessageDispatcher.instance.dispatchRefreshUIMessage();
    }

    @Override
    public void onBurnMessageFailed(BaseSdpMessage message) {
        Log.w(TAG, "burn of " + message.getMsgId() + " failed");
    }

    /** The partner read up to convMsgId: the receipt extra of the conversation moves there. */
    @Override
    public void onConvMsgCursor(String convId, String uid, long convMsgId, boolean read) {
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(convId);
        // Unknown conversations and cursors that are not read cursors are ignored.
        if (conversation == null || !read) {
            return;
        }
        ConversationExt_Receipt receipt = (ConversationExt_Receipt) conversation.getExtraInfo(IConversationExt_Receipt.class);
        // The read time is stamped and saved only when setMsgId returns true.
        if (receipt != null && receipt.setMsgId(convMsgId)) {
            receipt.setReadTime(System.currentTimeMillis());
            conversation.saveOrUpdateExtraInfo(receipt);
        }
    }
}
