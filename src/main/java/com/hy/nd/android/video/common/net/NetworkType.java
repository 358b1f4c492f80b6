/*
 * Kinds of connection that NetworkStateListener records, UNKNOWN until one is set.
 */
package com.hy.nd.android.video.common.net;

public enum NetworkType {
    WIFI, MOBILE, NO_CONNECT, UNKNOWN
}
