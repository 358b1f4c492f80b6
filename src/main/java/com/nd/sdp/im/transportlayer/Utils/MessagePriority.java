/*
 * Three priority levels a send packet is built with; both heartbeat packets use HIGH.
 */
package com.nd.sdp.im.transportlayer.Utils;

public enum MessagePriority {
    HIGH, MIDDLE, LOW
}
