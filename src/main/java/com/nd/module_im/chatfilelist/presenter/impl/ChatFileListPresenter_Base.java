package com.nd.module_im.chatfilelist.presenter.impl;

public class ChatFileListPresenter_Base {
}
