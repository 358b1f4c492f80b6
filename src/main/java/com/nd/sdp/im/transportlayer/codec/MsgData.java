/*
 * Holds the decoded fields of one received packet for the trantor receive pipeline: operation
 * code, method id, sequence, source Uri, content length, status, error text, protobuf payload and
 * raw body, plus the header and socket session it arrived on. Decoding code fills it through
 * setters and handlers read it back. The operation code drives getOperationDesc and the two
 * heartbeat checks that IRecvPacket requires. The conversation id is derived from the source Uri
 * on each call.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.google.protobuf.ByteString;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.lib.trantor.codec.IPacketHeader;
import com.nd.sdp.lib.trantor.codec.IRecvPacket;
import com.nd.sdp.lib.trantor.connection.ISocketSession;

public class MsgData implements IRecvPacket {
    private int op;
    private int methodId;
    private int seq;
    private Uri fromUri;
    private int contentLength;
    private long sessionId;
    /**
     * Stays 200 unless a decoder sets another status.
     */
    private int statusCode = 200;
    private String errMsg;
    private ByteString data;
    private byte[] body;
    private IPacketHeader header = null;
    private ISocketSession session = null;

    public MsgData() {
        sessionId = 0;
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * Stores a copy, so later changes to the caller's array do not alter the body. A null argument
     * throws NullPointerException. getBody returns the internal array itself, not a copy.
     */
    public void setBody(byte[] body) {
        this.body = new byte[body.length];
        System.arraycopy(body, 0, this.body, 0, body.length);
    }

    public int getOp() {
        return op;
    }

    public String getOperationDesc() {
        String s;
        // Codes map as 1 REQUEST, 2 RESPONSE, 3 HEARTBEAT and 4 HEARTBEAT_ACK. Anything else,
        // including the unset value 0, gives UNKNOWNOPERATION.
        switch (op) {
            case 3:
                s = "HEARTBEAT";
                break;
            case 4:
                s = "HEARTBEAT_ACK";
                break;
            case 1:
                s = "REQUEST";
                break;
            case 2:
                s = "RESPONSE";
                break;
            default:
                s = "UNKNOWNOPERATION";
                break;
        }
        return s;
    }

    public Uri getFromUri() {
        return fromUri;
    }

    public void setFromUri(Uri fromUri) {
        this.fromUri = fromUri;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getMethodId() {
        return this.methodId;
    }

    public void setMethodId(int methodId) {
        this.methodId = methodId;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * Computed by PacketHelper from fromUri on every call and never cached. fromUri stays null
     * until setFromUri runs.
     */
    public String getConversationId() {
        return PacketHelper.getConversationID(this.fromUri);
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Separate from body: data is a protobuf ByteString and body a plain byte array, and neither
     * setter fills the other.
     */
    public ByteString getData() {
        return this.data;
    }

    public void setData(ByteString data) {
        this.data = data;
    }

    public long getSessionID() {
        return sessionId;
    }

    public void setSessionID(long lSessionID) {
        this.sessionId = lSessionID;
    }

    @Override
    public boolean isHeartBeatRequest() {
        // Uses the same code 3 that getOperationDesc names HEARTBEAT. The response check below
        // uses 4.
        if (3 == this.op) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isHeartBeatResponse() {
        if (4 == this.op) {
            return true;
        }
        return false;
    }

    @Override
    public IPacketHeader getHeader() {
        return header;
    }

    public void setHeader(IPacketHeader header) {
        this.header = header;
    }

    /**
     * The socket session the packet arrived on, null until setSession runs.
     */
    public ISocketSession getSession() {
        return session;
    }

    public void setSession(ISocketSession mSession) {
        this.session = mSession;
    }
}
