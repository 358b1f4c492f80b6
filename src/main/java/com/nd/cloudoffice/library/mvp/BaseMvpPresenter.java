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

    /** Fails when no view is attached, so a presenter is used only while its screen lives. */
    public void checkViewAttach() {
        if (mView == null) {
            throw new IllegalStateException("No view attached to " + getClass().getSimpleName());
        }
    }
}
