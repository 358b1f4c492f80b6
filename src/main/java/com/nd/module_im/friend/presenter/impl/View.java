package com.nd.module_im.friend.presenter.impl;

public interface View {
}
