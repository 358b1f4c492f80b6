/*
 * The two network kinds TransportNetWorkUtils reports: Wi-Fi, or anything else.
 */
package com.nd.sdp.im.transportlayer.enumConst;

public enum IMNetwokType {
    WIFI, MOBILE
}
