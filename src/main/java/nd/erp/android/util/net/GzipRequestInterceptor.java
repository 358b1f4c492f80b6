/*
 * Adds Accept-Encoding: gzip to each outgoing request that does not already carry that header.
 */
package nd.erp.android.util.net;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks for gzip answers; GzipResponseInterceptor inflates them.
 */
class GzipRequestInterceptor implements HttpRequestInterceptor {

	@Override
	public void process(HttpRequest request, HttpContext context) {
		// A header the caller set is left as it is, so a request can still ask for a different
		// encoding.
		if (!request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
	}
}
