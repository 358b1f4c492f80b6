package com.nd.android.sdp.netdisk.ui.activity;

/** A net disk screen laid over the one that opened it. */
public abstract class NetdiskBaseTranslucentActivity extends NetdiskBaseActivity {
}
