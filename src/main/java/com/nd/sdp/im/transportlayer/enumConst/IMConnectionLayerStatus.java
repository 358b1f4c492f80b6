/*
 * Three states of the connection layer, from no connection to a connected line.
 */
package com.nd.sdp.im.transportlayer.enumConst;

public enum IMConnectionLayerStatus {
    Disconnected, Connecting, Connected
}
