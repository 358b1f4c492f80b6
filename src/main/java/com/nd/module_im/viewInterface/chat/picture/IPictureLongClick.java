package com.nd.module_im.viewInterface.chat.picture;

public interface IPictureLongClick {
}
