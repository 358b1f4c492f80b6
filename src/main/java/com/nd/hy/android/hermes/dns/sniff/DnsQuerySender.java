package com.nd.hy.android.hermes.dns.sniff;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/** Sends a DNS query over UDP ("host" or "host:port", port 53 by default) and waits for the answer. */
public class DnsQuerySender {
    private static final int TIMEOUT_MS = 3000;

    /** The answer's bytes, or null when none comes in time. */
    public byte[] send(String dnsAddress, byte[] query) throws IOException {
        String host = dnsAddress;
        int port = 53;
        int colon = dnsAddress.lastIndexOf(':');
        if (colon > 0) {
            host = dnsAddress.substring(0, colon);
            port = Integer.parseInt(dnsAddress.substring(colon + 1));
        }
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(TIMEOUT_MS);
            socket.send(new DatagramPacket(query, query.length, InetAddress.getByName(host), port));
            byte[] buf = new byte[512];
            DatagramPacket reply = new DatagramPacket(buf, buf.length);
            socket.receive(reply);
            return Arrays.copyOf(buf, reply.getLength());
        } catch (SocketTimeoutException e) {
            return null;
        } finally {
            socket.close();
        }
    }
}
