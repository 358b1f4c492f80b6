/*
 * Sends a burn-after-read request for a conversation message and keeps it in a cache until the
 * server accepts or forbids it. A packet built from a message caches itself at once, while a
 * packet rebuilt from a CachedPacket does not cache again. getBody wraps a BurnAfterReadRequest
 * holding the message time and conversation message id in a RequestMsg with method id 28727,
 * addressed to the conversation URI. A response may remove the cache entry and is then passed to
 * the notification listener, as is a send failure.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

/**
 * 阅后即焚消息的发送包
 * 
 */
public class BurnAfterReadPacket extends SDPMessageSendPacketSupportCache {

	private static final String LOG_TAG = BurnAfterReadPacket.class
			.getSimpleName();

	/**
	 * cache() runs after super, so the packet is stored as soon as it is created from a live
	 * message.
	 */
	public BurnAfterReadPacket(IMessage message) {
		super(message);
		cache();
	}

	public BurnAfterReadPacket(CachedPacket cachedPacket) {
		super(cachedPacket);
	}

	@Override
	public int getPacketType() {
		return 0;
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy uses the message constructor, so creating it calls cache() again.
		BurnAfterReadPacket burnAfterReadPacket = new BurnAfterReadPacket(
				mMessage);
		burnAfterReadPacket.copyRetryTime(this);
		return burnAfterReadPacket;

	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		String strConvId = mMessage.getConversationId();
		long inboxMsgTime = mMessage.getTime();
		long pixmsgId = mMessage.getMsgId();
		byte[] buf = null;
		// No constructor check covers these values, so an empty conversation id or a time <= 0
		// makes getBody return null.
		if (!TextUtils.isEmpty(strConvId) && (inboxMsgTime > 0)) {
			com.nd.sdp.im.protobuf.rpc.Package.Uri convUri = CreateCommonRes
					.createDispUriResourceConversation(strConvId);
			Dispatch.BurnAfterReadRequest ackMsg = Dispatch.BurnAfterReadRequest.newBuilder()
					.setMsgTime(inboxMsgTime).setConvMsgId(pixmsgId).build();
			com.nd.sdp.im.protobuf.rpc.Package.RequestMsg reqMsg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder()
					.setMethodId(28727).setSeq(getSeq())
					.setData(ackMsg.toByteString()).build();
			ByteString reqbuf = reqMsg.toByteString();
			com.nd.sdp.im.protobuf.rpc.Package.Body accbody = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
					.addTargets(convUri)
					.addMsgs(reqbuf).build();
			buf = PacketHelper.genTransportByteStream(accbody.toByteArray());
		}
		return buf;
	}

	@Override
	public void onServerResponse(MsgData data) {
		// A response without a from-URI is ignored completely, and the cache entry stays.
		if (data != null && data.getFromUri() != null) {
			int statusCode = data.getStatusCode();
			handleBurnResponse(statusCode, data.getErrMsg());
			printResponseInfo(data);
			String strErrMsg = data.getErrMsg();
			// 后台处理阅后即焚回执的回调
			mNotification.onBurnMessageResponse(
					(BaseSdpMessage) mMessage, data.getStatusCode(),
					strErrMsg);
		}

	}

	@Override
	public void onSendFailed() {
		// The cast throws ClassCastException if mMessage is not a BaseSdpMessage, which also
		// applies in onServerResponse.
		mNotification.onBurnMessageFailed((BaseSdpMessage) mMessage);
	}

	/**
	 * The cache entry is deleted on status 200, or when the error text equals
	 * "IMCORE/DISP_BURN_MSG_FORBIDDEN" ignoring case; any other outcome leaves it cached.
	 */
	private void handleBurnResponse(int statusCode, String errorMessage) {
		if (statusCode == 200
				|| "IMCORE/DISP_BURN_MSG_FORBIDDEN".equalsIgnoreCase(errorMessage)) {
			mCachedPacketOperator.delete(mCachedPacket);
		}
	}

}
