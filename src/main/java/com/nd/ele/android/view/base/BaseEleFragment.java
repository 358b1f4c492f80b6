package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.RestoreUtil;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * The e-learning libraries' fragment: its view comes from {@link #getLayoutId()}, its @Restore
 * fields from the arguments (or the saved state), its @ReceiveEvents methods are registered, and
 * {@link #afterCreate} runs once the view is made.
 */
public abstract class BaseEleFragment extends Fragment {
    private static final AtomicInteger LOADER_IDS = new AtomicInteger(0x1000);
    private final PublishSubject<Void> viewDestroyed = PublishSubject.create();
    protected LayoutInflater mInflater;

    protected abstract int getLayoutId();

    /** A loader id no other screen uses. */
    public static int genLoaderId() {
        return LOADER_IDS.incrementAndGet();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RestoreUtil.loadState(savedInstanceState != null ? savedInstanceState : getArguments(), this);
        mInflater = inflater;
        return createView(inflater, container, savedInstanceState);
    }

    /** The fragment's view; by default its layout. */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    /** The call's results on the main thread, until this fragment's view goes. */
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        return observable.observeOn(AndroidSchedulers.mainThread()).takeUntil(viewDestroyed);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // after the set-up: a kept (sticky) event is handed over at once, to handlers that use it
        afterCreate(savedInstanceState);
        EventBus.register(this);
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        RestoreUtil.saveState(outState, this);
    }

    @Override
    public void onDestroyView() {
        viewDestroyed.onNext(null);
        EventBus.unregister(this);
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    protected <T> T findViewCall(int id) {
        return getView() == null ? null : (T) getView().findViewById(id);
    }
}
