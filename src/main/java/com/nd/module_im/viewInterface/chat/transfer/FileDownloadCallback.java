package com.nd.module_im.viewInterface.chat.transfer;

public interface FileDownloadCallback {
}
