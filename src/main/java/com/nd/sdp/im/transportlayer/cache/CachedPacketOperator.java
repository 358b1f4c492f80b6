/*
 * Stores outgoing send packets in a local SQLite table through the generated CachedPacketDao and
 * rebuilds them as SDPBaseSendPacket objects. The DAO comes from the shared TransportDaoManager
 * session obtained in the constructor. insert stores content, sequence and type. query loads every
 * row, converts each one by its type code and keys the result by sequence. validateSeq reports
 * whether a sequence number is still unused.
 */
package com.nd.sdp.im.transportlayer.cache;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.cache.greenGen.CachedPacketDao;
import com.nd.sdp.im.transportlayer.packet.send.BurnAfterReadPacket;
import com.nd.sdp.im.transportlayer.packet.send.MarkConvMsgDeliveredPacket;
import com.nd.sdp.im.transportlayer.packet.send.MarkReadConvMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存发送的数据包-操作类
 *
 */
public class CachedPacketOperator implements ICachedPacketOperator {

    private CachedPacketDao cachedPacketDao;

    /**
     * 构造函数
     * @param context 上下文
     */
    public CachedPacketOperator(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be null.");
        }

        cachedPacketDao = TransportDaoManager.getInstance(context).getDaoSession().getCachedPacketDao();
    }

    @Override
    public CachedPacket insert(String packetContent, int packetSeq, int packetType) {
        // Null or empty content is rejected before anything is written, so every stored row has
        // content.
        if (TextUtils.isEmpty(packetContent)) {
            throw new IllegalArgumentException("Param packetContent can not be empty.");
        }
        // The id is null so the DAO assigns the key. The same object is returned so callers can
        // later update or delete it.
        CachedPacket packet = new CachedPacket(null, packetContent, packetSeq, packetType);
        cachedPacketDao.insert(packet);
        return packet;
    }

    @Override
    public Map<Integer, SDPBaseSendPacket> query() {
        Map<Integer, SDPBaseSendPacket> results = new HashMap<>();

        List<CachedPacket> cachedPackets = cachedPacketDao.queryBuilder().build().list();
        // A row with an unknown type code makes convertToSendPacket throw, which aborts the whole
        // query. If two rows share a sequence, the later one in the list replaces the earlier in
        // the map.
        for (CachedPacket cachedPacket : cachedPackets) {
            SDPBaseSendPacket packet = convertToSendPacket(cachedPacket);
            // 添加到数列中
            results.put(cachedPacket.getPacketSeq(), packet);
        }

        return results;
    }

    /**
     * 缓存类转换为SDPBaseSendPacket
     */
    private SDPBaseSendPacket convertToSendPacket(CachedPacket cachedPacket) {
        SDPBaseSendPacket result = null;
        // Type codes: 0 gives BurnAfterReadPacket, 1 MarkReadConvMsgPacket and 2
        // MarkConvMsgDeliveredPacket. insert does not check the code, so a row stored with any
        // other code cannot be read back.
        switch (cachedPacket.getPacketType()) {
            case 0:
                result = new BurnAfterReadPacket(cachedPacket);
                break;
            case 1:
                result = new MarkReadConvMsgPacket(cachedPacket);
                break;
            case 2:
                result = new MarkConvMsgDeliveredPacket(cachedPacket);
                break;
            default:
                break;
        }

        // Any other code leaves result null and ends here, so an unknown type raises an exception
        // instead of putting a null entry in the map.
        if (result == null) {
            throw new IllegalArgumentException("Convert cached packet to SDPBaseSendPacket exception.");
        }

        return result;
    }

    @Override
    public void delete(CachedPacket packet) {
        if (packet == null) {
            throw new IllegalStateException("Packet to delete can not be null.");
        }
        cachedPacketDao.delete(packet);
    }

    @Override
    public void update(CachedPacket packet) {
        if (packet == null) {
            throw new IllegalStateException("Packet to update can not be null.");
        }
        cachedPacketDao.update(packet);
    }

    @Override
    public boolean validateSeq(int seq) {
        // greenDAO's unique() throws if more than one row matches. The method returns true when no
        // row has this sequence, meaning the sequence is free.
        CachedPacket packet =
                (CachedPacket) cachedPacketDao.queryBuilder().where(CachedPacketDao.Properties.PacketSeq.eq(seq)).build().unique();
        return packet == null;
    }
}
