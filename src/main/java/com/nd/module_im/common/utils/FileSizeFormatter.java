package com.nd.module_im.common.utils;

public class FileSizeFormatter {
}
