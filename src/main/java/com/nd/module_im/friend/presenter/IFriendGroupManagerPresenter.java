package com.nd.module_im.friend.presenter;

public interface IFriendGroupManagerPresenter {
}
