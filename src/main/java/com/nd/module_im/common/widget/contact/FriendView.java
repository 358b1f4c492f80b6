package com.nd.module_im.common.widget.contact;

public class FriendView {
}
