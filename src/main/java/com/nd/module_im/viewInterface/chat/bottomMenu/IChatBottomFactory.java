package com.nd.module_im.viewInterface.chat.bottomMenu;

public interface IChatBottomFactory {
}
