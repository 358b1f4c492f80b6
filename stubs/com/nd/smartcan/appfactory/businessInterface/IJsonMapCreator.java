package com.nd.smartcan.appfactory.businessInterface;

import java.util.Map;

/**
 * Stand-in for the host's generated map configuration (G_zhCN_pages_pages and the others).
 */
public interface IJsonMapCreator {

    Map<String, Object> createMap();
}
