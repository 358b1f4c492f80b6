package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

public class MultiLanguageItemPresenter {
}
