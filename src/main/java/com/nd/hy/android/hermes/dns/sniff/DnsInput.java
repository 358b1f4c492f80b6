package com.nd.hy.android.hermes.dns.sniff;

/** Reads a DNS message: big-endian numbers and (compressed) names from a position. */
public class DnsInput {
    private final byte[] data;
    private int pos;

    public DnsInput(byte[] data) {
        this.data = data;
    }

    public int readU8() {
        return data[pos++] & 0xff;
    }

    public int readU16() {
        return (readU8() << 8) | readU8();
    }

    public long readU32() {
        return ((long) readU16() << 16) | readU16();
    }

    public byte[] readBytes(int n) {
        byte[] b = new byte[n];
        System.arraycopy(data, pos, b, 0, n);
        pos += n;
        return b;
    }

    /** Skips a name, following neither labels nor pointers. */
    public void skipName() {
        while (true) {
            int len = readU8();
            if (len == 0) {
                return;
            }
            if ((len & 0xc0) == 0xc0) {
                readU8();
                return;
            }
            pos += len;
        }
    }
}
