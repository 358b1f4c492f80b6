/*
 * Requests up to size stored messages of one conversation starting from a conversation message id,
 * and delivers them decoded. getBody puts the id and the limit in a GetConvMsgRequest with method
 * id 28724, addressed to the conversation URI. onServerResponse needs a non-empty conversation id
 * in the response URI, parses a GetConvMsgResponse, converts each ConvMsg to an SDPConvMessage,
 * and reports the list under this packet's own convId. A send failure reports the original request
 * parameters.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.SDPConvMessage;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询对话消息的发送消息包
 * 
 */
public class GetConvMsgPacket extends SDPBaseSendPacket {
	/** 日志TAG */
	private static final String LOG_TAG = GetConvMsgPacket.class
			.getSimpleName();
	/** 对话ID */
	private String convId;
	/** 对话消息ID */
	private long convMsgId;
	/** 大小 */
	private int size;

	/**
	 * Requires a non-empty convId and size > 0; convMsgId is not checked, so zero or negative ids
	 * are passed through.
	 */
	public GetConvMsgPacket(String convId, long convMsgId, int size) {
		super(MessagePriority.MIDDLE, 60, 1);
		if (TextUtils.isEmpty(convId) || size <= 0) {
			throw new IllegalArgumentException("Params illegal.");
		}

		this.convId = convId;
		this.convMsgId = convMsgId;
		this.size = size;

		// Sets mNeedAck to true and the reserve flag to false.
		mNeedReserveToNextConnection = false;

		mNeedAck = true;
	}
	
	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		GetConvMsgPacket getConvMsgPacket = new GetConvMsgPacket(convId, convMsgId, size);
		getConvMsgPacket.copyRetryTime(this);
		return getConvMsgPacket;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		Dispatch.GetConvMsgRequest chatmsgreq = Dispatch.GetConvMsgRequest.newBuilder()
				.setConvMsgId(convMsgId).setLimit(size).build();
		com.nd.sdp.im.protobuf.rpc.Package.RequestMsg authbody = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder()
				.setMethodId(28724).setSeq(getSeq())
				.setData(chatmsgreq.toByteString()).build();
		ByteString bbuf = authbody.toByteString();
		com.nd.sdp.im.protobuf.rpc.Package.Uri convUri = CreateCommonRes
				.createDispUriResourceConversation(convId);
		com.nd.sdp.im.protobuf.rpc.Package.Body accbody = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
				.addTargets(convUri).addMsgs(bbuf)
				.build();
		// bbuf is reused to hold the serialized outer Body, which PacketHelper then frames.
		bbuf = accbody.toByteString();
		return PacketHelper.genTransportByteStream(bbuf.toByteArray());
	}

	@Override
	public void onServerResponse(MsgData data) {
		if (data != null) {
			printResponseInfo(data);
			try {
				// This local convId shadows the field and is only used to test for emptiness. For
				// example, a response whose URI yields an empty id is dropped with no
				// notification.
				String convId = PacketHelper.getConversationID(data
						.getFromUri());
				if(TextUtils.isEmpty(convId)){
					return;
				}
				// If parsing fails, the stack trace is printed and neither the response callback
				// nor the failure callback is called.
				Dispatch.GetConvMsgResponse getConvMsgResponse = Dispatch.GetConvMsgResponse
						.parseFrom(data.getData());
				List<Persistence.ConvMsg> list = getConvMsgResponse.getMsgsList();
				int size = list.size();
				ArrayList<SDPConvMessage> listMsg = new ArrayList<SDPConvMessage>();
				for (int i = 0; i < size; i++) {
					Persistence.ConvMsg convMsg = list.get(i);
					SDPConvMessage message = toConvMessage(convMsg);
					// Only null entries are skipped, so the order of the server list is kept.
					if(message != null){
						listMsg.add(message);
					}
					
				}
				// The field convId is reported, not the one taken from the URI, and an empty
				// result list is still delivered.
				mNotification.onGetConvMessageResponse(this.convId, listMsg);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Copies sender uid, conversation message id, time, content and recall flag; returns null only
	 * for a null input.
	 */
	private SDPConvMessage toConvMessage(Persistence.ConvMsg convMsg) {
		if(convMsg == null){
			return null;
		}
		
		SDPConvMessage sdpConvMessage = new SDPConvMessage(
				convMsg.getSenderUid(), convMsg.getConvMsgId(), convMsg.getMsgTime(),
				convMsg.getContent(), convMsg.getRecallFlag());
		return sdpConvMessage;
	}

	@Override
	public void onSendFailed() {
		TransportLogUtils.UploadLogW(LOG_TAG, "Send Packet Failed, ConvID:"
				+ convId + " ConvMsgID:" + convMsgId);
		// Passes back the same convId, convMsgId and size that the request was built with.
		mNotification.onGetConvMessageFailed(convId, convMsgId, size);
	}

}
