package com.nd.hy.android.elearning.compulsory.view.base;

import android.os.Bundle;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.inject.component.LibsComponent;

import javax.inject.Inject;

/** A compulsory-study screen: its study-task calls, and its layout when it has one. */
public abstract class BaseActivity extends BaseEleCompatActivity {
    @Inject
    DataLayer mDataLayer;

    public BaseActivity() {
        LibsComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    /** The screen's layout, 0 for none. */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }
}
