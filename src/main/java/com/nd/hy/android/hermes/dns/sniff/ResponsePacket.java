/*
 * Parses a DNS reply from the start of the message: the constructor reads the header, skips the
 * questions, then walks the answers and keeps only A records as addresses labelled with the given
 * domain.
 */
package com.nd.hy.android.hermes.dns.sniff;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/** A DNS answer: its request id and the IPv4 addresses (A records) it gives for the domain. */
public class ResponsePacket {
    private static final int TYPE_A = 1;
    private final int reqId;
    private final InetAddress[] addresses;

    public ResponsePacket(DnsInput in, String domain) throws UnknownHostException {
        // Header order: id, flags, then the question, answer, authority and additional counts;
        // only the id and the first two counts are used.
        reqId = in.readU16();
        in.readU16();
        int questions = in.readU16();
        int answers = in.readU16();
        in.readU16();
        in.readU16();
        for (int i = 0; i < questions; i++) {
            in.skipName();
            in.readU16();
            in.readU16();
        }
        List<InetAddress> found = new ArrayList<InetAddress>();
        for (int i = 0; i < answers; i++) {
            in.skipName();
            int type = in.readU16();
            in.readU16();
            in.readU32();
            int len = in.readU16();
            // The data bytes are read even when the record is dropped, so the next record starts
            // at the right offset.
            byte[] rdata = in.readBytes(len);
            if (type == TYPE_A && len == 4) {
                found.add(InetAddress.getByAddress(domain, rdata));
            }
        }
        // When there is no A record the result is null, not an empty array.
        addresses = found.isEmpty() ? null : found.toArray(new InetAddress[found.size()]);
    }

    public int getReqId() {
        return reqId;
    }

    /** The addresses, or null when the answer has none. */
    public InetAddress[] getByAddress() {
        return addresses;
    }
}
