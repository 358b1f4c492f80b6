package com.nd.module_im.common.helper;

public class MessageHelper {
}
