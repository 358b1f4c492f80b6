/*
 * Base fragment for the IM module that passes each lifecycle callback on to a Navi emitter, so
 * listeners and RxLifecycle can follow the fragment's state. An instance initializer builds a
 * FragmentLifecycleProvider over this fragment, and it listens through the NaviComponent methods
 * below. Subclasses use that provider to bind streams to lifecycle events. Callbacks on the way up
 * (attach through resume) call super first and then emit. Teardown callbacks (pause through
 * detach) emit first and then call super, so listeners see teardown while the fragment is still in
 * its previous state.
 */
package com.nd.module_im.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.res.CommonBaseFragment;
import com.trello.navi.Event;
import com.trello.navi.Listener;
import com.trello.navi.NaviComponent;
import com.trello.navi.internal.NaviEmitter;
import com.trello.rxlifecycle.FragmentLifecycleProvider;
import com.trello.rxlifecycle.navi.NaviLifecycle;

/**
 * nd:im 模块级Fragment基类
 */
public class BaseIMFragment extends CommonBaseFragment implements NaviComponent{

    protected FragmentLifecycleProvider mFragmentLifecycleProvider;
    /**
     * One emitter per fragment, shared by every listener; each addListener and removeListener call
     * goes to it.
     */
    private final NaviEmitter naviEmitter = NaviEmitter.createFragmentEmitter();

    {
        // Field initializers and instance blocks run in source order, so naviEmitter is already
        // set when the provider is built over this fragment.
        mFragmentLifecycleProvider = NaviLifecycle.createFragmentLifecycleProvider(this);
    }

    protected View findViewById(int resId) {
        View view = this.getView();
        // Returns null before onCreateView has produced a view and after onDestroyView, so callers
        // must check the result.
        return (null != view) ? (view.findViewById(resId)) : (null);
    }

    @Override
    public boolean handlesEvents(Event... events) {
        return naviEmitter.handlesEvents(events);
    }

    @Override
    public <T> void addListener(Event<T> event, Listener<T> listener) {
        naviEmitter.addListener(event, listener);
    }

    @Override
    public <T> void removeListener(Listener<T> listener) {
        naviEmitter.removeListener(listener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        naviEmitter.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        naviEmitter.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        naviEmitter.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Emits before the view exists, then lets the superclass build and return it.
        naviEmitter.onCreateView(savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        naviEmitter.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        naviEmitter.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        naviEmitter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        naviEmitter.onResume();
    }

    @Override
    public void onPause() {
        // Emitting before super means listeners react to pause while the fragment is still
        // resumed. The same order applies to stop, destroyView, destroy and detach below.
        naviEmitter.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        naviEmitter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        naviEmitter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        naviEmitter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        naviEmitter.onDetach();
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Emits after super has written its state, so listeners can add their own entries to the
        // same bundle.
        naviEmitter.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        naviEmitter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        naviEmitter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        naviEmitter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public FragmentLifecycleProvider getFragmentLifecycleProvider() {
        return mFragmentLifecycleProvider;
    }
}
