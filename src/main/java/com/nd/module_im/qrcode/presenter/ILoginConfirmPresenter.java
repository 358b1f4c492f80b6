package com.nd.module_im.qrcode.presenter;

public interface ILoginConfirmPresenter {
}
