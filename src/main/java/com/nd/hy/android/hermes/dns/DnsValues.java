/*
 * Pairs a request URI with a resolved IP and rebuilds the URL with the host replaced by that IP,
 * caching the built string after its first use.
 */
package com.nd.hy.android.hermes.dns;

import android.text.TextUtils;

import java.net.URI;

public class DnsValues {
	
	private URI uri;
	private String mergedUrl;
	private String ip;

	public DnsValues() {
	}

	public DnsValues(URI uri, String ip) {
		this.uri = uri;
		this.ip = ip;
	}

	public URI getUri() {
		return uri;
	}

	public String getIp() {
		return ip;
	}

	public void setMergeUrl(String mergeUrl) {
		mergedUrl = mergeUrl;
	}

	public String getMergeUrl() {

		// An empty or null ip makes the values invalid, and null is returned even if a merged URL
		// was set.
		if (!isValid()) {
			return null;
		}
		
		if (mergedUrl == null) {
			mergedUrl = mergeUrl(ip, uri);
		}
		return mergedUrl;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(ip);
	}

	public boolean hasHost() {
		return uri != null && !TextUtils.isEmpty(uri.getHost());
	}

	public static String mergeUrl(String ip, URI uri) {
		
		int port = uri.getPort();
		String path = uri.getPath();
		StringBuilder builder = new StringBuilder();
		builder.append(uri.getScheme()).append("://").append(ip);

		if (port >= 0) {
			builder.append(':').append(port);
		}

		if (!TextUtils.isEmpty(path)) {
			builder.append(path);
		}

		String query = uri.getRawQuery();
		if (!TextUtils.isEmpty(query)) {
			builder.append('?').append(query);
		}

		return builder.toString();
	}
}
