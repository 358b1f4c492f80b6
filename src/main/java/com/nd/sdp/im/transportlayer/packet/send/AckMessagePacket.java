/*
 * Builds the acknowledgement request for one received inbox message and addresses it to a user
 * URI. The constructor rejects a non-positive uid or inbox message id and clears the two
 * base-class flags. getBody wraps an AckInboxMsgRequest in a RequestMsg that carries this packet's
 * sequence number, wraps that in a Body targeted at the user, and hands the bytes to PacketHelper
 * for framing. A response or a send failure only produces a log line.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

/**
 * 消息确认包的发送类
 * 
 */
public class AckMessagePacket extends SDPMessageSendPacket {
	private static final String LOG_TAG = AckMessagePacket.class
			.getSimpleName();

	// 消息确认包的目标用户uid
	private long uid = 0L;

	/**
	 * Throws IllegalArgumentException when uid <= 0 or the message's inbox id <= 0, so a built
	 * packet always has a positive uid and inbox id.
	 */
	public AckMessagePacket(long uid, IMessage message) {
		super(message, MessagePriority.MIDDLE, 60, 1);
		if (uid <= 0) {
			throw new IllegalArgumentException("Uid argument illegal.");
		}

		if (message.getInboxMsgId() <= 0L) {
			throw new IllegalArgumentException("Message inbox msg id illegal.");
		}

		this.uid = uid;

		// Sets both base-class flags to false, so this packet is neither marked as needing an ack
		// nor reserved for the next connection.
		mNeedAck = false;
		mNeedReserveToNextConnection = false;
	}
	
	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy goes through the same constructor checks, and copyRetryTime carries this
		// packet's retry state over to it.
		AckMessagePacket ackMessagePacket = new AckMessagePacket(uid, mMessage);
		ackMessagePacket.copyRetryTime(this);
		return ackMessagePacket;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		String strUid = String.valueOf(uid);
		// 获取消息的关键信息
		long inboxMsgId = mMessage.getInboxMsgId();
		byte[] buf = null;
		// The constructor makes strUid non-empty, so only an inbox id that has changed to <= 0
		// since construction fails this check, and then null is returned.
		if (!TextUtils.isEmpty(strUid) && (inboxMsgId > 0)) {
			Sync.AckInboxMsgRequest ackMsgId = Sync.AckInboxMsgRequest.newBuilder()
					.setInboxMsgId(inboxMsgId).build();
			com.nd.sdp.im.protobuf.rpc.Package.RequestMsg ackReqMsg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder()
					.setMethodId(20501).setSeq(getSeq())
					.setData(ackMsgId.toByteString()).build();
			ByteString reqbuf = ackReqMsg.toByteString();
			com.nd.sdp.im.protobuf.rpc.Package.Body accbody = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
					.addTargets(CreateCommonRes.createUriResourceUser(strUid))
					.addMsgs(reqbuf).build();
			buf = PacketHelper.genTransportByteStream(accbody.toByteArray());
		}

		return buf;
	}

	@Override
	protected void printPacketInfo() {
		TransportLogUtils.UploadLogW(LOG_TAG, "Packet Seq:" + getSeq()
				+ " inboxid:" + mMessage.getInboxMsgId());
	}

	@Override
	public void onServerResponse(MsgData data) {
		if (data != null) {
			printResponseInfo(data);
			// A non-200 status is only logged, and a null response is ignored entirely.
			if (data.getStatusCode() != 200) {
				TransportLogUtils.UploadLogW(LOG_TAG,
						"ack message return failed");
			}
		}
	}

	@Override
	public void onSendFailed() {
		TransportLogUtils.UploadLogW(LOG_TAG, "AckMessagePacket Failed, seq:"
				+ getSeq() + " ConvId:" + mMessage.getConversationId());
	}

}
