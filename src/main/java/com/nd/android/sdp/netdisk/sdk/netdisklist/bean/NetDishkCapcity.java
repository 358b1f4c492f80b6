package com.nd.android.sdp.netdisk.sdk.netdisklist.bean;

import java.util.UUID;

/** How much a net disk holds and how much of it is used, in bytes. */
public class NetDishkCapcity {
    public UUID dentryId;
    public long capcity;
    public long used_size;
}
