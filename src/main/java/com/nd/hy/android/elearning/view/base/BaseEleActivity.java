/*
 * Base activity that gets the data layer injected at construction, sets its layout, binds views
 * with ButterKnife and shows errors or messages in snackbars on the content view. onBaseCreate
 * fixes the order: layout, root view lookup, the onPreInject hook, then view binding; onDestroy
 * undoes the binding.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;

import butterknife.ButterKnife;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.hy.android.elearning.data.utils.EleCommonErrorTipsUtil;
import com.nd.hy.android.elearning.depend.ElearningComponent;

import javax.inject.Inject;

/**
 * 基础的 Activity 封装
 */
public abstract class BaseEleActivity extends BaseEleCompatActivity implements ISkinDelegate {

    @Inject
    protected ElearningDataLayer mDataLayer;

    public BaseEleActivity() {
        // Injection runs in the constructor, so mDataLayer is set before any lifecycle callback.
        ElearningComponent.Instance.get().inject(this);
    }

    public ElearningDataLayer getDataLayer() {
        return this.mDataLayer;
    }

    protected View mRootView;



    /**
     * 获取Activity对应布局id
     *
     * @return
     */
    protected abstract int getLayoutId();

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        createView();
        mRootView = this.findViewById(android.R.id.content);
        onPreInject();
        // Binding has to come after setContentView, because the annotated views must already
        // exist.
        ButterKnife.inject(this);
    }

    protected void onPreInject() {
    }

    protected void createView() {
        // A layout id of 0 skips setContentView and leaves the subclass to set its own content.
        if (getLayoutId()!= 0){
            setContentView(getLayoutId());
        }
    }

    @Override
    protected <T> T findViewCall(int id){
        return (T) this.findViewById(id);
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        super.onDestroy();
    }

    public void showSnackBar(Throwable ex) {
        if (ex != null) {
            ErrorEntry bizError = EleCommonErrorTipsUtil.GetBizError(ex);
            try {
                // Only a positive error code has a message to show; other errors are just printed.
                // Any exception here, such as one from a null entry, is caught and printed.
                if (bizError.getCode() > 0) {
                    Snackbar.make(mRootView, bizError.getMessage(), Snackbar.LENGTH_SHORT).show();
                } else {
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showSnackBar(CharSequence msg){
        Snackbar.make(mRootView, msg, Snackbar.LENGTH_SHORT).show();
    }

    public Snackbar makeSnarkBar(CharSequence msg, int duration) {
        return Snackbar.make(mRootView, msg, duration);
    }
}
