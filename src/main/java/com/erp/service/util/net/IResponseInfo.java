package com.erp.service.util.net;

/**
 * The answer of an HTTP call, as the HTTP client hands it to a listener.
 */
public interface IResponseInfo {
}
