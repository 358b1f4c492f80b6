package com.nd.android.sdp.module_file_explorer.utils;

public class FileUtil {
}
