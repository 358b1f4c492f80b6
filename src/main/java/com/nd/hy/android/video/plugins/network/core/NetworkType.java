/*
 * The three connection states the network check can report.
 */
package com.nd.hy.android.video.plugins.network.core;

public enum NetworkType {
    TypeWifi, TypeMobile, TypeNotConnect
}
