package com.nd.module_im.contactCache;

/** The kinds of contact whose names and details are cached. */
public enum ContactCacheType {
    USER, GROUP, PSP, AGENT
}
