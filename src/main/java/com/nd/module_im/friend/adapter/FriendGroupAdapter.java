package com.nd.module_im.friend.adapter;

public class FriendGroupAdapter {
}
