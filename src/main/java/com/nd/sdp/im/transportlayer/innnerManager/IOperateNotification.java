package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.ReceiptSummary;
import com.nd.sdp.core.aidl.SDPConvMessage;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

import java.util.List;

/** What the transport tells the IM layer above it. */
public interface IOperateNotification {
    void onConnectionStatusChanged(IMConnectionLayerStatus status);

    void onLoginSuccess(long pointId, int serverTime);

    void onTokenInvalidTimeStamp();

    void onTokenExpired();

    void onTokenUnavailable();

    void onTokenInvalid();

    void onKickedOffline();

    void onExceptionHappened(Exception exception);

    void onConversationMessageSent(BaseSdpMessage message, long convMsgId, long msgTime);

    void onConversationMessageSendFailed(BaseSdpMessage message);

    /** A message reached the user's inbox. */
    void onInboxMessageArrived(String convId, long inboxMsgId, SDPConvMessage message);

    void onGetConvMessageResponse(String convId, List<SDPConvMessage> messages);

    void onGetConvMessageFailed(String convId, long convMsgId, int size);

    void onGetConvMsgReceiptSummaryResponse(String convId, List<ReceiptSummary> summaries);

    void onGetConvMsgReceiptSummaryFailed();

    void onBurnMessageResponse(BaseSdpMessage message, int statusCode, String errMsg);

    void onBurnMessageFailed(BaseSdpMessage message);

    /** A member of the conversation read (read) or received (not read) it up to convMsgId. */
    void onConvMsgCursor(String convId, String uid, long convMsgId, boolean read);
}
