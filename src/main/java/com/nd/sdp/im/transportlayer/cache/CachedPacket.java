/*
 * Plain data object for one outgoing packet kept in the local cache: a store id, a type code, the
 * serialized content and a sequence number. CachedPacketOperator writes and reads it through the
 * generated DAO, and the type code picks which send-packet class is rebuilt from it.
 */
package com.nd.sdp.im.transportlayer.cache;

/**
 * 缓存发送的数据包-数据对象
 *
 */
public class CachedPacket {
    /**
     * CachedPacketOperator.insert passes null here, leaving the DAO to assign the row key.
     */
    private Long packetId;

    /** 数据包类型 */
    private int packetType;

    /** 数据包内容 */
    private String packetContent;

    /** 数据包序号 */
    private int packetSeq;

    public CachedPacket(Long packetId, String packetContent, int packetSeq, int packetType) {
        this.packetId = packetId;
        this.packetContent = packetContent;
        this.packetSeq = packetSeq;
        this.packetType = packetType;
    }

    public CachedPacket() {
    }

    /**
     * Only codes 0, 1 and 2 can be turned back into send packets by CachedPacketOperator.
     */
    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    public String getPacketContent() {
        return packetContent;
    }

    public void setPacketContent(String packetContent) {
        this.packetContent = packetContent;
    }

    public Long getId() {
        return this.packetId;
    }

    public void setId(Long id) {
        this.packetId = id;
    }

    public int getPacketSeq() {
        return this.packetSeq;
    }

    public void setPacketSeq(int packetSeq) {
        this.packetSeq = packetSeq;
    }
}
