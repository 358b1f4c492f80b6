package com.nd.module_im.chatfilelist.presenter;

public interface IChatFileListPresenter {
}
