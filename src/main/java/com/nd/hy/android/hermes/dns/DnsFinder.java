/*
 * Resolves a host name by asking each configured DNS server in turn through Lookup. It caches the
 * first returned address as a string, keyed by host, in the shared LRU cache.
 */
package com.nd.hy.android.hermes.dns;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.nd.hy.android.hermes.dns.sniff.Lookup;
import com.nd.hy.android.hermes.dns.util.DnsLogger;

import java.io.IOException;
import java.net.InetAddress;

public final class DnsFinder {

	private final LruCache<String, String> dnsCache;
	private final IDnsMessage dnsServers;

	public DnsFinder(LruCache<String, String> dnsCache, IDnsMessage dnsServers) {
		this.dnsCache = dnsCache;
		this.dnsServers = dnsServers;
	}

	/**
	 * Returns true only when an address was put in the cache, and an empty host returns false
	 * without contacting any server. Servers are tried in list order. One that throws IOException
	 * is skipped. The first non-null result ends the search, even an empty one.
	 */
	public boolean find(String host) {
		boolean isAdded = false;
		DnsLogger.d("start find host %s", host);

		if (!TextUtils.isEmpty(host)) {

			InetAddress addresses[] = null;
			Lookup lookup = null;
			String[] dnsList = dnsServers.getDnsList();
			for (String dns : dnsList) {

				lookup = new Lookup(dns);
				try {
					addresses = lookup.run(host);
					if (addresses != null)
						break;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			isAdded = storeAddress(host, addresses);
		}
		return isAdded;
	}

	private boolean storeAddress(String host, InetAddress[] addresses) {

		boolean hasAddress = true;
		if (addresses == null || addresses.length == 0) {
			hasAddress = false;
		} else {
			String address = addresses[0].getHostAddress();
			dnsCache.put(host, address);
			DnsLogger.d("add address %s", address);
		}
		return hasAddress;
	}
}
