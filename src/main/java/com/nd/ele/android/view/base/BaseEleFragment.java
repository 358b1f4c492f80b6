package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.RestoreUtil;

/**
 * The e-learning libraries' fragment: its view comes from {@link #getLayoutId()}, its @Restore
 * fields from the arguments (or the saved state), its @ReceiveEvents methods are registered, and
 * {@link #afterCreate} runs once the view is made.
 */
public abstract class BaseEleFragment extends Fragment {
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RestoreUtil.loadState(savedInstanceState != null ? savedInstanceState : getArguments(), this);
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.register(this);
        afterCreate(savedInstanceState);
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
        EventBus.unregister(this);
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewCall(int id) {
        return getView() == null ? null : (T) getView().findViewById(id);
    }
}
