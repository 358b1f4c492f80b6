package com.nd.module_im.viewInterface.chat.longClick;

public class MenuItemDelete {
}
