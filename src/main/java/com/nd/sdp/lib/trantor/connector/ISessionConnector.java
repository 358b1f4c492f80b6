package com.nd.sdp.lib.trantor.connector;

import com.nd.sdp.lib.trantor.connection.ITrantorSessionConnector;

/** The connector that the library hands out by default. */
public interface ISessionConnector extends ITrantorSessionConnector {
}
