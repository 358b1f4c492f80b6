package com.nd.module_im.viewInterface.chat.picture.impl;

public class PictureLongClick_QRDetect {
}
