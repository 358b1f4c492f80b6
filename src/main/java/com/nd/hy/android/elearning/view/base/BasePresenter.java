package com.nd.hy.android.elearning.view.base;

/** The logic of a screen, kept apart from its views. */
public abstract class BasePresenter {
}
