package com.nd.module_im.viewInterface.chat.photo;

public class PhotoViewerCallback {
}
