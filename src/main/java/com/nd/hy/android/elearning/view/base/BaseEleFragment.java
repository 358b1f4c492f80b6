/*
 * Base fragment that gets the data layer injected at construction, inflates its layout in
 * createView, binds views against that root with ButterKnife and shows errors or messages in
 * snackbars on it. The same root is what findViewCall searches, and onDestroyView undoes the
 * binding.
 */
package com.nd.hy.android.elearning.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.hy.android.elearning.data.utils.EleCommonErrorTipsUtil;
import com.nd.hy.android.elearning.depend.ElearningComponent;

import javax.inject.Inject;

/**
 * 基础的 Fragment 封装
 */
public abstract class BaseEleFragment extends com.nd.ele.android.view.base.BaseEleFragment {

    @Inject
    protected ElearningDataLayer mDataLayer;

    public BaseEleFragment() {
        ElearningComponent.Instance.get().inject(this);
    }

    public ElearningDataLayer getDataLayer() {
        return this.mDataLayer;
    }

    protected View mRootView;

    /**
     * 获取Fragment对应布局id
     *
     * @return
     */
    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without a parent leaves attaching to the caller. There is no check for 0 here,
        // so getLayoutId must name a real layout.
        mRootView = inflater.inflate(getLayoutId(), null);
        ButterKnife.inject(this, mRootView);
        return mRootView;
    }
    protected <T> T findViewCall(int id){
        // Before createView has run there is no root, so this returns null.
        if (mRootView != null) {
            return (T) mRootView.findViewById(id);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // Bindings are reset when the view goes away, because the fragment itself can outlive its
        // view.
        ButterKnife.reset(this);
        super.onDestroyView();
    }


    public void showSnackBar(Throwable ex) {
        if (ex != null) {
            ErrorEntry bizError = EleCommonErrorTipsUtil.GetBizError(ex);
            try {
                // A positive code shows the mapped message; anything else, or any exception while
                // showing it, is only printed.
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

    protected ActionBar getActionBar() {
        Activity activity = getActivity();
        // This returns null unless the host is an AppCompatActivity, so callers must handle null.
        if (activity != null && activity instanceof AppCompatActivity) {
            return ((AppCompatActivity) activity).getSupportActionBar();
        }
        return null;
    }
}
