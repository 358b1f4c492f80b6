package com.nd.module_im.psp.ui.presenterView;

public interface IPspListPresenterView {
}
