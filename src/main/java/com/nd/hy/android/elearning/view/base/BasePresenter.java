package com.nd.hy.android.elearning.view.base;

/** The logic of a screen, kept apart from its views; told when its screen starts and stops. */
public abstract class BasePresenter {
    public void onStart() {
    }

    public void onStop() {
    }
}
