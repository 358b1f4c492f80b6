package com.nd.module_im.chatfilelist.utils;

public class FileInfoUtil {
}
