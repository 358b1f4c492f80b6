/*
 * Sends one DNS query for a domain to a single server address and returns the addresses parsed
 * from the reply, or null when nothing usable came back.
 */
package com.nd.hy.android.hermes.dns.sniff;

import java.io.IOException;
import java.net.InetAddress;

public class Lookup {

    private String dnsAddress = "";

    public Lookup(String dns) {
        this.dnsAddress = dns;
    }

    public void setDnsAddress(String dnsAddress) {
        this.dnsAddress = dnsAddress;
    }

    public InetAddress[] run(String domain) throws IOException {

        InetAddress[] address = null;
        RequestPacket reqPacket = new RequestPacket(domain);
        byte[] queryData = reqPacket.getQueryData();
        if (queryData == null) {
            return address;
        }

        byte[] responseData = new DnsQuerySender().send(dnsAddress, queryData);
        if (responseData != null) {
            ResponsePacket repPacket = new ResponsePacket(
                    new DnsInput(responseData), domain);
            // A reply whose id differs from the request's id is ignored, so null is returned
            // rather than an answer to some other query.
            if (repPacket.getReqId() == reqPacket.getReqId()) {
                address = repPacket.getByAddress();
            }
        }
        return address;
    }
}
