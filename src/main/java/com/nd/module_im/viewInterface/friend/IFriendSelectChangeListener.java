package com.nd.module_im.viewInterface.friend;

public interface IFriendSelectChangeListener {
}
