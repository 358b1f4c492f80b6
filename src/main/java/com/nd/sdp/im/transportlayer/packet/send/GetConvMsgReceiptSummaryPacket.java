/*
 * Asks the server for read-receipt summaries of several messages in one conversation. getBody adds
 * each id from the array to a GetConvMsgReceiptSummaryRequest in array order, wraps it in a
 * RequestMsg with method id 28728, and addresses it to the conversation URI. onServerResponse
 * parses the reply and turns each summary into a ReceiptSummary holding the conversation message
 * id and unread count. The list is reported under the field convId.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.ReceiptSummary;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;
import java.util.List;

public class GetConvMsgReceiptSummaryPacket extends SDPBaseSendPacket {

	private String convId;
	private long[] convMsgIdArray;
	
	
	/**
	 * Rejects an empty convId and a null or empty array. The base class is built through its
	 * no-argument constructor, and neither flag is set here.
	 */
	public GetConvMsgReceiptSummaryPacket(final String convId, final long[] convMsgIdArray) {
		if (TextUtils.isEmpty(convId)) {
			throw new IllegalArgumentException("Param convId can not be empty.");
		}
		
		if (convMsgIdArray == null || convMsgIdArray.length == 0) {
			throw new IllegalArgumentException("Param convMsgIdArray can not be empty.");
		}
		
		this.convId = convId;
		// The array is stored by reference, so changes the caller makes later change the ids that
		// getBody sends.
		this.convMsgIdArray = convMsgIdArray;
	}
	
	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		GetConvMsgReceiptSummaryPacket getConvMsgReceiptSummaryPacket = new GetConvMsgReceiptSummaryPacket(
				convId, convMsgIdArray);
		getConvMsgReceiptSummaryPacket.copyRetryTime(this);
		return getConvMsgReceiptSummaryPacket;
	}

	@Override
	public void onServerResponse(MsgData data) {
		if (data != null) {
			printResponseInfo(data);
			try {
				String convId = PacketHelper.getConversationID(data
						.getFromUri());
				// A response whose URI yields no conversation id is dropped silently.
				if(TextUtils.isEmpty(convId)){
					return;
				}
				Dispatch.GetConvMsgReceiptSummaryResponse response = Dispatch.GetConvMsgReceiptSummaryResponse
						.parseFrom(data.getData());
				List<Persistence.ReceiptSummary> sdpReceiptSummaries = response.getSummaryList();
				List<ReceiptSummary> receiptSummaries = new ArrayList<ReceiptSummary>();
				for(Persistence.ReceiptSummary sdpReceiptSummary : sdpReceiptSummaries) {
					receiptSummaries.add(new ReceiptSummary(sdpReceiptSummary.getConvMsgId(), 
							sdpReceiptSummary.getUnreadNum()));
				}
				mNotification.onGetConvMsgReceiptSummaryResponse(this.convId, receiptSummaries);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSendFailed() {
		// The failure callback carries no conversation id or message ids.
		mNotification.onGetConvMsgReceiptSummaryFailed();
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		Dispatch.GetConvMsgReceiptSummaryRequest.Builder requestBuilder = 
				Dispatch.GetConvMsgReceiptSummaryRequest.newBuilder();
		// Ids are added as given, so duplicates are sent more than once; for example, {5, 5, 7}
		// adds three ids.
		for(long convMsgId : convMsgIdArray) {
			requestBuilder.addConvMsgId(convMsgId);
		}
		
		Dispatch.GetConvMsgReceiptSummaryRequest request = requestBuilder.build();
		com.nd.sdp.im.protobuf.rpc.Package.RequestMsg requestMsg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder()
				.setMethodId(28728)
				.setSeq(getSeq()).setData(request.toByteString()).build();
		com.nd.sdp.im.protobuf.rpc.Package.Body body = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
				.addTargets(CreateCommonRes.createDispUriResourceConversation(convId))
				.addMsgs(requestMsg.toByteString()).build();
		
		return PacketHelper.genTransportByteStream(body.toByteArray());
	}

}
