/*
 * Tests that Lookup resolves a name through a DNS server given as "host:port", using a one-shot
 * UDP responder on the loopback address. The responder echoes the query back with its header
 * changed and, if asked, one answer record appended. The test then checks the address and host
 * name of the result, and checks that a reply without records gives null.
 */
package com.nd.hy.android.hermes.dns;

import com.nd.hy.android.hermes.dns.sniff.Lookup;

import org.junit.Test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DnsLookupTest {
    /** Answers one query: an A record of 10.0.0.7 for a name, or no record when empty. */
    private static DatagramSocket server(final boolean withRecord) throws Exception {
        final DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] buf = new byte[512];
                    DatagramPacket q = new DatagramPacket(buf, buf.length);
                    socket.receive(q);
                    // Trimming to the received length makes the appended answer start right after
                    // the question section, with no leftover buffer bytes in between.
                    byte[] query = Arrays.copyOf(buf, q.getLength());
                    byte[] answer = withRecord ? new byte[] {(byte) 0xc0, 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4, 10, 0, 0, 7}
                            : new byte[0];
                    // Starting the reply from the query keeps its ID and question, so Lookup can
                    // match the reply to its request.
                    byte[] reply = Arrays.copyOf(query, query.length + answer.length);
                    reply[2] = (byte) 0x81;
                    // Byte 7 is the low byte of the answer count, so it is 1 with the record and 0
                    // without.
                    reply[7] = (byte) (withRecord ? 1 : 0);
                    System.arraycopy(answer, 0, reply, query.length, answer.length);
                    socket.send(new DatagramPacket(reply, reply.length, q.getSocketAddress()));
                } catch (Exception ignored) {
                    // the test fails on its own lookup
                }
            }
        }).start();
        return socket;
    }

    @Test
    public void lookupReadsTheAddressOfTheAnswerAndNothingWithoutRecords() throws Exception {
        DatagramSocket s = server(true);
        // The result carries both the answer's address and the name that was asked for, as the
        // next two asserts check.
        InetAddress[] found = new Lookup("127.0.0.1:" + s.getLocalPort()).run("lab.example");
        assertEquals("10.0.0.7", found[0].getHostAddress());
        assertEquals("lab.example", found[0].getHostName());

        DatagramSocket empty = server(false);
        // A reply with no answer records makes run return null, not an empty array.
        assertNull(new Lookup("127.0.0.1:" + empty.getLocalPort()).run("none.example"));
    }
}
