/*
 * Whether the player decodes video in hardware or leaves acceleration off.
 */
package com.nd.hy.android.video.core.model;

public enum HwAcceleration {
    HW_ACCELERATION_DISABLED, HW_ACCELERATION_DECODING
}
