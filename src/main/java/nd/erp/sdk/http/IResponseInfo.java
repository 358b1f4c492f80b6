package nd.erp.sdk.http;

import java.io.InputStream;

/**
 * The answer of an IHttpClient request.
 */
public interface IResponseInfo {

	String getEncoding();

	InputStream getInputStream();

	String getResponseMessage();

	int getStatusCode();
}
