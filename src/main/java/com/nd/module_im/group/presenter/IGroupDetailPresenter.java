package com.nd.module_im.group.presenter;

public interface IGroupDetailPresenter {
}
