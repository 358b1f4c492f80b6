package nd.erp.android.util.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Sees each response of NDHttpRequest; a non-null return is used in its place.
 */
public interface OnResponsedListener {

	HttpResponse onResponsed(HttpClient client, HttpUriRequest request, HttpResponse response);
}
