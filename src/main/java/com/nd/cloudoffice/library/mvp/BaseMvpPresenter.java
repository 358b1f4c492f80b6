package com.nd.cloudoffice.library.mvp;

/**
 * The logic of a screen, attached to its view while the screen lives.
 */
public class BaseMvpPresenter<V extends BaseMvpView> {
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /** The attached view; null once the screen is gone. */
    public V getMvpView() {
        return mView;
    }
}
