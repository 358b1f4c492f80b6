package com.nd.module_im.group.presenter.impl;

public interface RolePresenter {
}
