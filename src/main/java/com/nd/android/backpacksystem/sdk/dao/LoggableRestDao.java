/*
 * Base for the backpack DAOs. Each of the four verb methods passes to one call that builds a
 * ClientResource, binds the arguments and the body, logs the bound address and returns the answer
 * read as the asked type. Any ResourceException is logged with its status and rethrown as
 * DaoException, so callers handle one exception type.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * The backpack DAOs' REST base: binds the ${...} arguments of an address, sends the body, reads
 * the answer as the given type and logs each call and failure.
 */
public abstract class LoggableRestDao<T> {

    private static final String TAG = "BackpackRestDao";

    /**
     * Base address of the subclass's resource; call does not read it, so each DAO passes full
     * addresses.
     */
    protected abstract String getResourceUri();

    protected <R> R get(String url, Map<String, Object> params, Class<R> type) throws DaoException {
        return call("GET", url, null, params, type);
    }

    protected <R> R post(String url, Object body, Map<String, Object> params, Class<R> type) throws DaoException {
        return call("POST", url, body, params, type);
    }

    protected <R> R put(String url, Object body, Map<String, Object> params, Class<R> type) throws DaoException {
        return call("PUT", url, body, params, type);
    }

    protected <R> R delete(String url, Map<String, Object> params, Class<R> type) throws DaoException {
        return call("DELETE", url, null, params, type);
    }

    private <R> R call(String method, String url, Object body, Map<String, Object> params, Class<R> type)
            throws DaoException {
        ClientResource resource = new ClientResource(url);
        if (params != null) {
            // Each key fills the matching ${key} placeholder in the address, so the address logged
            // below is already bound.
            for (Map.Entry<String, Object> e : params.entrySet()) {
                resource.bindArgument(e.getKey(), e.getValue());
            }
        }
        // GET and DELETE pass null, so only POST and PUT carry a body.
        if (body != null) {
            resource.addField(body);
        }
        Logger.d(TAG, method + " " + resource.getUrl());
        try {
            if ("GET".equals(method)) {
                return resource.get(type);
            } else if ("POST".equals(method)) {
                return resource.post(type);
            } else if ("PUT".equals(method)) {
                return resource.put(type);
            }
            // Only delete() reaches here, since the other three verbs return above.
            return resource.delete(type);
        } catch (ResourceException e) {
            Logger.e(TAG, method + " " + resource.getUrl() + " failed: " + e.getStatus().getCode() + " " + e.getMessage());
            throw new DaoException(e);
        }
    }
}
