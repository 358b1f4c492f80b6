package com.nd.smartcan.datalayer.network;

/**
 * Stand-in for the host data layer's REST client: the host's REST client under the data layer's
 * name.
 */
public class ClientResource extends com.nd.smartcan.core.restful.ClientResource {

    public ClientResource(String url) {
        super(url);
    }
}
