package com.nd.module_im.contactCache;

public interface IContactCache {
}
