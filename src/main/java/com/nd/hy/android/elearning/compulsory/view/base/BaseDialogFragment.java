/*
 * Base for the module's dialogs. The constructor injects the shared DataLayer through
 * LibsComponent, and onActivityCreated applies an optional window animation. A PublishSubject
 * fired in onDestroyView ends every stream wrapped by bindLifecycle. The view and toast helpers
 * return null or do nothing once the view or activity is gone.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.inject.component.LibsComponent;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/** A compulsory-study dialog: its study-task calls, its views, its window animation. */
public abstract class BaseDialogFragment extends BaseEleDialogFragment {
    @Inject
    DataLayer mDataLayer;
    private final PublishSubject<Void> destroyed = PublishSubject.create();

    public BaseDialogFragment() {
        // Injecting at construction sets mDataLayer before any lifecycle callback runs.
        LibsComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    /** The window's animation style, 0 for the default. */
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This is skipped when there is no dialog or window, or when the style is 0, and it runs
        // before the superclass call.
        if (getDialog() != null && getDialog().getWindow() != null && getAnimStyle() != 0) {
            getDialog().getWindow().setWindowAnimations(getAnimStyle());
        }
        super.onActivityCreated(savedInstanceState);
    }

    /** The call's results on the main thread, until this dialog's view goes. */
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        // A PublishSubject does not replay, so a stream bound after onDestroyView is not stopped
        // by the earlier event.
        return observable.observeOn(AndroidSchedulers.mainThread()).takeUntil(destroyed);
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V getViewWithoutButterKnife(int id) {
        return getView() == null ? null : (V) getView().findViewById(id);
    }

    protected void showMessage(CharSequence message) {
        if (getActivity() != null && message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // The event is emitted before super, so bound streams stop while the view still exists.
        destroyed.onNext(null);
        super.onDestroyView();
    }
}
