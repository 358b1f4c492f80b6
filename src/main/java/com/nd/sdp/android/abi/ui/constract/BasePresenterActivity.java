/*
 * Lazily creates one presenter of type P and ties it to the activity lifecycle. attachToPresenter
 * runs after the superclass onCreate, and detachToPresenter runs after the superclass onDestroy.
 */
package com.nd.sdp.android.abi.ui.constract;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;

public abstract class BasePresenterActivity<P> extends BaseRxActivity{
    private P mPresenter;

    public BasePresenterActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected abstract P createPresenter();

    protected abstract void attachToPresenter();

    protected abstract void detachToPresenter();

    /**
     * Creates the presenter on the first call and returns that same instance afterwards, so
     * subclasses can call it from attachToPresenter; it uses no locking.
     */
    protected P getPresenter() {
        if(mPresenter == null){
            mPresenter = createPresenter();
        }
        return mPresenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachToPresenter();
    }

    @Override
    protected void onDestroy() {
        // The superclass runs first, so subscriptions held by BaseRxActivity are already cancelled
        // when detachToPresenter runs.
        super.onDestroy();
        detachToPresenter();
    }
}
