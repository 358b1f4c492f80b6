package com.nd.module_im.im.util;

public class ThemeUtils {
}
