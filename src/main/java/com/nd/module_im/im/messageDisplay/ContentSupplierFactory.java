package com.nd.module_im.im.messageDisplay;

public class ContentSupplierFactory {
}
