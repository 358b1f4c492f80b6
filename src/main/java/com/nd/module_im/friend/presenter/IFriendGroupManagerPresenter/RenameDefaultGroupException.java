package com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter;

public class RenameDefaultGroupException {
}
