package nd.erp.android.common;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Called when the server refuses a request's authorization; returns the response to use instead.
 */
public interface OnAuthrizationFailListener {

	HttpResponse OnAuthrizationFail(HttpClient httpClient, HttpUriRequest httpRequest, HttpResponse httpResponse);
}
