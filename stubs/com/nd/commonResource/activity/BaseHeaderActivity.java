package com.nd.commonResource.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.component.R;

/**
 * Stand-in for the host's screen with a header bar: the layout includes the header views
 * R.id.header_btn_left (back), R.id.header_text_title and R.id.header_btn_right; the left
 * button closes the screen.
 */
public class BaseHeaderActivity extends BaseActivity implements View.OnClickListener {

    protected View headerLeftView;
    protected View headerRightView;
    protected TextView headerTitleView;
    /** The back button (the same as headerLeftView). */
    protected View backView;

    /** Finds the header views; call after setContentView. */
    protected void initViews() {
        headerLeftView = findViewById(R.id.header_btn_left);
        backView = headerLeftView;
        headerRightView = findViewById(R.id.header_btn_right);
        View title = findViewById(R.id.header_text_title);
        headerTitleView = title instanceof TextView ? (TextView) title : null;
    }

    protected void initData() {
    }

    protected void initEvents() {
        if (headerLeftView != null) {
            headerLeftView.setOnClickListener(this);
        }
    }

    /** The older names of initViews and initEvents. */
    protected void initComponent() {
        initViews();
    }

    protected void initEvent() {
        initEvents();
    }

    /** The older entry point: finds the header and sets its listeners. */
    protected void initComponentValue() {
        initViews();
        initEvents();
    }

    public Context getContext() {
        return this;
    }

    public void setHeaderTitle(int resId) {
        setHeaderTitle(getString(resId));
    }

    public void setHeaderTitle(CharSequence title) {
        if (headerTitleView != null) {
            headerTitleView.setText(title);
        }
        super.setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (headerTitleView != null) {
            headerTitleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null && v == headerLeftView) {
            finish();
        }
    }
}
