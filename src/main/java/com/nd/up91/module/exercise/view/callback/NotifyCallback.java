/*
 * Single-method listener through which a NotifyStatus and its Bundle of extras reach the receiver.
 */
package com.nd.up91.module.exercise.view.callback;

import android.os.Bundle;

import com.nd.up91.module.exercise.data.NotifyStatus;

/** Receives the paper events. */
public interface NotifyCallback {
    void onNotify(NotifyStatus status, Bundle bundle);
}
