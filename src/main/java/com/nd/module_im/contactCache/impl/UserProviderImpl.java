package com.nd.module_im.contactCache.impl;

public class UserProviderImpl {
}
