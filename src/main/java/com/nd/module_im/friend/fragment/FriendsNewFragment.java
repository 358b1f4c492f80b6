package com.nd.module_im.friend.fragment;

public class FriendsNewFragment {
}
