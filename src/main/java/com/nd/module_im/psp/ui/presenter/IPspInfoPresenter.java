package com.nd.module_im.psp.ui.presenter;

public interface IPspInfoPresenter {
}
