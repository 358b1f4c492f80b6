package com.nd.android.sdp.im.boxparser.library;

/** A box's config made from the host's link, picture address and placeholder rules. */
public class BoxConfig extends Config {
}
