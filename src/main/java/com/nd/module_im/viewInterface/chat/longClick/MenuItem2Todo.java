package com.nd.module_im.viewInterface.chat.longClick;

public class MenuItem2Todo {
}
