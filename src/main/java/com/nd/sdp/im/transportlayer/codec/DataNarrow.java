/*
 * Writes and reads unsigned big-endian fields at a given offset, with no bounds checks beyond
 * Java's array index errors.
 */
package com.nd.sdp.im.transportlayer.codec;

/** Big-endian numbers in and out of the frame header. */
public final class DataNarrow {

    private DataNarrow() {
    }

    public static void intToBytes(int value, byte[] buf, int offset) {
        // For 0x01020304 this writes 01 02 03 04; the byte cast keeps only the low 8 bits of each
        // shifted value.
        buf[offset] = (byte) (value >>> 24);
        buf[offset + 1] = (byte) (value >>> 16);
        buf[offset + 2] = (byte) (value >>> 8);
        buf[offset + 3] = (byte) value;
    }

    public static void shortToBytes(int value, byte[] buf, int offset) {
        buf[offset] = (byte) (value >>> 8);
        buf[offset + 1] = (byte) value;
    }

    public static int bytesToInt(byte[] buf, int offset) {
        // Masking with 0xff stops sign extension: byte 0x80 reads as 128, not -128.
        return ((buf[offset] & 0xff) << 24) | ((buf[offset + 1] & 0xff) << 16) | ((buf[offset + 2] & 0xff) << 8)
                | (buf[offset + 3] & 0xff);
    }

    public static int bytesToShort(byte[] buf, int offset) {
        // Returns 0 to 65535; since shortToBytes drops bits above 16, 70000 round-trips as 4464.
        return ((buf[offset] & 0xff) << 8) | (buf[offset + 1] & 0xff);
    }

    public static int bytesToByte(byte[] buf, int offset) {
        return buf[offset] & 0xff;
    }
}
