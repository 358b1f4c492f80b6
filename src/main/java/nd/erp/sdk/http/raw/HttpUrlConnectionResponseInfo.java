/*
 * Wraps the HttpURLConnection given to the constructor and exposes response details through the
 * IResponseInfo getters; the encoding, message, status code and stream are read from fields of
 * this object rather than queried from the connection on each call.
 */
package nd.erp.sdk.http.raw;

import java.io.InputStream;
import java.net.HttpURLConnection;

import nd.erp.sdk.http.IResponseInfo;

public class HttpUrlConnectionResponseInfo implements IResponseInfo {
	
	private String encoding;
	private HttpURLConnection conn;
	private String responseMessage;
	private int statusCode;
	private InputStream inputStream;
	
	
	public HttpUrlConnectionResponseInfo(HttpURLConnection conn){

		this.conn = conn;
	}
	@Override
	public String getEncoding() {
		return encoding;
	}
	/**
	 * Gives callers direct access to the wrapped connection, for anything the IResponseInfo
	 * getters do not cover.
	 */
	public HttpURLConnection getHttpURLConnection() {
		return conn;
	}
	@Override
	public InputStream getInputStream() {
		return inputStream;
	}
	@Override
	public String getResponseMessage() {
		return responseMessage;
	}
	@Override
	public int getStatusCode() {
		return statusCode;
	}
}
