package com.nd.module_im.viewInterface.chat.bottom;

public class BottomMenuBuilder {
}
