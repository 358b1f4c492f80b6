package com.nd.module_im.viewInterface.chat.picture;

import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

/** A screen that gives the pictures to page through when one of them is opened. */
public interface IPictureDataSupplier {
    List<PictureKeyMessage> getMessagesWithPicture();
}
