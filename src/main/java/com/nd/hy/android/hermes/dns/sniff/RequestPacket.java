/*
 * Builds the raw bytes of a DNS query for one domain: a fixed header, the name as length-prefixed
 * labels, then a fixed trailer. The request id is written into the first two bytes last.
 */
package com.nd.hy.android.hermes.dns.sniff;

import com.nd.hy.android.hermes.dns.util.AtomicRequestId;

public class RequestPacket {

    private static byte[] header = new byte[]{0x00, 0x00, 0x01, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    private static byte[] trailer = new byte[]{0x00, 0x00, 0x01, 0x00, 0x01};

    private String domain;
    private int reqId;

    public RequestPacket(String dstDomain) {
        this.domain = dstDomain;
        this.reqId = AtomicRequestId.getInstance().getId();
    }

    public byte[] getQueryData() {

        byte[] queryData = null;

        if (domain != null) {

            // Trimming and lower-casing overwrite the stored domain, so the length computed below
            // counts the cleaned name.
            domain = domain.trim().toLowerCase();
            if (domain.length() != 0) {

                // header + encoded name (domain length + 1) + trailer
                int len = header.length + trailer.length + domain.length() + 1;
                // For a.bc, len is 12 + 5 + 4 + 1 = 22. The labels take 1+1 and 1+2 bytes, so pos
                // ends at 17 and the 5-byte trailer fills bytes 17 to 21 exactly.
                queryData = new byte[len];
                String[] domainArr = domain.split("\\.");
                int pos = header.length;
                for (int i = 0; i < domainArr.length; i++) {
                    queryData[pos] = (byte) domainArr[i].length();
                    pos += 1;
                    byte[] tmp = domainArr[i].getBytes();
                    System.arraycopy(tmp, 0, queryData, pos, tmp.length);
                    pos += tmp.length;
                }
                // The header is copied before writeRequestId, because copying it afterwards would
                // overwrite the id bytes.
                System.arraycopy(header, 0, queryData, 0, header.length);
                System.arraycopy(trailer, 0, queryData, pos, trailer.length);
                writeRequestId(queryData);
            }
        }
        return queryData;
    }

    public int getReqId() {
        return reqId;
    }

    public int getType() {
        return 1;
    }

    /**
     * Writes the low 16 bits of reqId big-endian, so 0x1234 becomes 0x12 then 0x34, and any higher
     * bits are dropped.
     */
    private void writeRequestId(byte[] data) {
        data[0] = (byte) ((this.reqId >>> 8) & 0xFF);
        data[1] = (byte) (this.reqId & 0xFF);
    }
}
