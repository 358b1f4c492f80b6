package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

public interface IBurnBasePresenter {
}
