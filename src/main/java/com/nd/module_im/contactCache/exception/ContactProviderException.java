package com.nd.module_im.contactCache.exception;

public class ContactProviderException {
}
