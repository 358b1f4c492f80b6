package http.raw;

import java.util.Map;

import http.HTTPMethod;

/** Stand-in for the in-house HTTP client: method, address, headers, query parameters and body of a call. */
public class HTTPRequestParam {
    private final HTTPMethod method;
    private final String url;
    private Map<String, String> headers;
    private Map<String, ?> params;
    private String bodyData;

    public HTTPRequestParam(HTTPMethod method, String url) {
        this.method = method;
        this.url = url;
    }

    public HTTPMethod getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HTTPRequestParam setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public Map<String, ?> getParams() {
        return params;
    }

    public HTTPRequestParam setParams(Map<String, ?> params) {
        this.params = params;
        return this;
    }

    public String getBodyData() {
        return bodyData;
    }

    public HTTPRequestParam setBodyData(String bodyData) {
        this.bodyData = bodyData;
        return this;
    }
}
