/*
 * Builds outgoing frames as an 8-byte header followed by a body in one byte array, writing fields
 * at a running offset. Each pack method resets the offset and allocates a new buffer, then getBuf
 * returns the finished frame. The header holds the DWFLAG short, the constant byte 3, the
 * operation byte and a 4-byte body length.
 */
package com.nd.sdp.im.transportlayer.codec;

public class AssemblyCmdUtil {
	private int offset = 0;
	private byte[] buffer = null;
	public final static int DWFLAG = 17486;

	public AssemblyCmdUtil() {

	}

	public void setInt(int src) {
		DataNarrow.intToBytes(src, buffer, offset);
		offset += 4;
	}

	public void setShort(int src) {
		DataNarrow.shortToBytes(src,  buffer, offset);
		offset += 2;
	}

	/**
	 * The whole array is copied at offset. A body longer than the space left makes
	 * System.arraycopy throw IndexOutOfBoundsException.
	 */
	public void setString(byte[] msg) {
		int msglen = msg.length;
		System.arraycopy(msg, 0, buffer, offset, msglen);
		offset += msglen;
	}

	public void setBtye(int src) {
		buffer[offset] = (byte) (src);
		offset++;
	}

	/**
	 * Writes only the header and leaves dwLength bytes after it, which the caller fills with the
	 * setters.
	 */
	public void msgDataHead(int op, int dwLength) {
		offset = 0;
		buffer = new byte[dwLength+8];
		setShort(DWFLAG);
		setBtye(3);	
		setBtye(op);
		setInt(dwLength);
	}

	/**
	 * Example: a 10-byte body gives an 18-byte buffer. Bytes 0-1 hold the flag, byte 2 the value
	 * 3, byte 3 the operation, bytes 4-7 the length 10 and bytes 8-17 the body.
	 */
	public void packMsgUnEncrypt(int operation, byte[] bytesMsgBody) {
		offset = 0;
		int dwLength = bytesMsgBody.length;
		buffer = new byte[dwLength+8];
		setShort(DWFLAG);
		setBtye(3);		
		setBtye(operation);
		setInt(dwLength);
		setString(bytesMsgBody);
	}
	
	/**
	 * 将信息封转成 包头 + 内容 格式
	 * @param operation 操作类型
	 * @param data 信息内容
	 */
	public void packTransPacket(int operation, byte[] data) {	
		offset = 0;			
		int dwLength = data.length;
		buffer = new byte[dwLength+8];
		setShort(DWFLAG);
		setBtye(3);		
		setBtye(operation);
		setInt(dwLength);
		setString(data);
	}

	/**
	 * Header-only frame with length 0, 8 bytes in total.
	 */
	public void packHeardDate(int op) {
		offset = 0;
		buffer = new byte[8];
		setShort(DWFLAG);
		setBtye(3);
		setBtye(op);
		setInt(0);
	}

	/**
	 * Allocates without resetting offset, so the next setter writes from wherever the last pack
	 * stopped.
	 */
	public void setBuf(int len){
		buffer = new byte[len];
	}
	public byte[] getBuf(){
		return buffer;
	}
}
