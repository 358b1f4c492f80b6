package com.nd.module_im.viewInterface.chat.callback;

public interface FileDownloadCallback {
}
