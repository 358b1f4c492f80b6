package com.nd.sdp.lib.trantor.connector.impl;

import com.nd.sdp.lib.trantor.connection.impl.RollRetryTrantorSessionConnector;
import com.nd.sdp.lib.trantor.connector.ISessionConnector;

/** The default connector: tries each address of the host in turn. */
public class DefaultSessionConnector extends RollRetryTrantorSessionConnector implements ISessionConnector {
}
