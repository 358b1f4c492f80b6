/*
 * Parses the fixed eight-byte packet header that the socket library reads ahead of each body. The
 * constructor keeps a copy of the raw header bytes for getData and decodes the fields in a single
 * pass. The flag marks a header as valid, and the content length tells the library how many body
 * bytes follow.
 */
package com.nd.sdp.im.transportlayer.TransLibTrantor;

import com.nd.sdp.im.transportlayer.codec.DataNarrow;
import com.nd.sdp.lib.trantor.codec.IPacketHeader;

/**
 * 网络传输层长度扩展包头
 * <p>该类需重写getData方法以提供包头解析所用数据</p>
 */
public class SDPPacketHeader implements IPacketHeader {
    public static String TAG="SDPPacketHeader";

    public static final int VALID_FLAG = 17486;
    private int flag = 0;
    private int version = 0;
    private int operation = 0;
    private int contentLength = 0;
    private int headerLength = 0;
    private byte[] data = null;


    /**
     * Rejects input shorter than the eight bytes that parseHeader reads. nHeaderLength sets how
     * many bytes are copied and reported back by getHeaderLength.
     */
    public SDPPacketHeader(byte[] bytesHeader, int nHeaderLength) {
        if(bytesHeader == null || bytesHeader.length < 8){
            throw new IllegalArgumentException("Wrong Header");
        }

        data = new byte[nHeaderLength];

        System.arraycopy(bytesHeader, 0, data, 0, nHeaderLength);
        parseHeader(bytesHeader);
        headerLength = nHeaderLength;
    }


    private void parseHeader(byte[] bytesHeader) {
        // Layout: bytes 0–1 hold the flag, byte 2 the version, byte 3 the operation and bytes 4–7
        // the body length.
        flag = DataNarrow.bytesToShort(bytesHeader, 0);

        version = DataNarrow.bytesToByte(bytesHeader, 2);
        operation = DataNarrow.bytesToByte(bytesHeader, 3);
        contentLength = DataNarrow.bytesToInt(bytesHeader, 4);
    }


    @Override
    public boolean isValid() {
        // A header only counts as valid when its two-byte flag equals VALID_FLAG exactly.
        return flag == VALID_FLAG;
    }


    @Override
    public byte[] getData() {
        return data;
    }


    @Override
    public String toString() {
        return "Flag:" + flag + " Version:" + version + " Operation:" + operation + " Content Length:" + contentLength;
    }

    public int getFlag() {
        return flag;
    }

    public int getVersion() {
        return version;
    }

    public int getOperation() {
        return operation;
    }

    @Override
    public int getContentLength() {
        return contentLength;
    }


    @Override
    public int getHeaderLength() {
        return headerLength;
    }

}
