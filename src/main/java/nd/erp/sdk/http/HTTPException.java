package nd.erp.sdk.http;

/**
 * A request of IHttpClient that failed.
 */
public class HTTPException extends Exception {

	public HTTPException(String message, Throwable cause) {
		super(message, cause);
	}
}
