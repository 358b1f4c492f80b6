package com.nd.android.sdp.netdisk.ui.enunn;

/** How the net disk list shows its entries. */
public enum ViewType {
    List
}
