package com.nd.module_im.viewInterface.chat.item;

public interface FileDownloadCallback {
}
