/*
 * Holds the method, URL, headers, query parameters, key-value form data, raw body and timeout of
 * one HTTP request. Fields not set stay null, or 0 for timeout. Most setters return this so calls
 * can be chained, and the maps are stored as given, not copied.
 */
package nd.erp.sdk.http.raw;

import java.util.Map;

import nd.erp.sdk.http.HTTPMethod;

/**
 * HTTP请求内容类
 * 
 */
public class HTTPRequestParam {
	private HTTPMethod method;
	private String url;
	private Map<String, String> headers;
	private Map<String, String> params;
	private Map<String, String> keyPairData;
	private String bodyData;
	/**
	 * The value is in milliseconds; 0 is left when setTimeout is never called.
	 */
	private int timeout;
	
	public String getBodyData() {
		return bodyData;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Map<String, String> getKeyPairData() {
		return keyPairData;
	}

	public HTTPMethod getMethod() {
		return method;
	}

	public Map<String, String> getParams() {
		return params;
	}
	
	public int getTimeout() {
		return timeout;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Only the method and URL are set here; everything else is optional.
	 */
	public HTTPRequestParam(HTTPMethod method, String url) {
		this.method = method;
		this.url = url;
	}

	public HTTPRequestParam setBodyData(String bodyData) {
		this.bodyData = bodyData;
		return this;
	}

	public HTTPRequestParam setHeaders(Map<String, String> headers) {
		this.headers = headers;
		return this;
	}

	public HTTPRequestParam setKeyPairData(Map<String, String> keyPairData) {
		this.keyPairData = keyPairData;
		return this;
	}

	public HTTPRequestParam setMethod(HTTPMethod method) {
		this.method = method;
		return this;
	}

	public HTTPRequestParam setParams(Map<String, String> params) {
		this.params = params;
		return this;
	}
	
	/**
	 * 设置http连接超时的时间
	 * @param millisecond
	 */
	public void setTimeout(int millisecond) {
		// Unlike the other setters this returns void, so it cannot end a chain of calls.
		this.timeout = millisecond;
	}

	/**
	 * 设置url
	 */
	public HTTPRequestParam setUrl(String url){
		this.url = url;
		return this;
	}
}
