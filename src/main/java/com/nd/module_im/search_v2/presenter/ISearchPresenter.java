package com.nd.module_im.search_v2.presenter;

public interface ISearchPresenter {
}
