package com.nd.module_im.contactCache;

public class ContactCacheType {
}
