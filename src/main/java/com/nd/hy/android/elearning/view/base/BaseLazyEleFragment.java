/*
 * Fragment base that splits loading in two: onFirstLoad runs when the fragment is created, and
 * onLazyLoad runs on the first lazyLoad call only.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;

public abstract class BaseLazyEleFragment extends com.nd.ele.android.view.base.BaseEleFragment {


    private boolean lazyLoaded;

    @Override
    protected final void afterCreate(Bundle savedInstanceState) {
        onFirstLoad(savedInstanceState);
    }

    /**
     * 第一次加载时调用该方法
     * @param savedInstanceState
     */
    protected abstract void onFirstLoad(Bundle savedInstanceState);

    /**
     * 首次调用 lazyLoad 时调用该方法（仅一次）
     */
    protected abstract void onLazyLoad();

    public void lazyLoad(){
        if (!lazyLoaded){
            onLazyLoad();
            // The flag is set only after onLazyLoad returns, so if it throws, a later lazyLoad
            // call tries again.
            lazyLoaded = Boolean.TRUE;
        }
    }

}
