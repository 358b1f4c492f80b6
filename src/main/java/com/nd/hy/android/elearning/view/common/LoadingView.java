/*
 * A loading panel with a progress bar and a hint line, built from ele_include_loading_view, that
 * can also turn into a tappable failure message. startLoading shows the bar and clears the main
 * container's click listener so taps do nothing while loading. showLoadFaild hides the bar, sets
 * the hint and installs the given listener on that container. Positioning works as in the empty
 * panel: setLayoutGravity applies a copied params object to the inner container.
 */
package com.nd.hy.android.elearning.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

public class LoadingView extends RelativeLayout {

    private TextView hintText;
    private ProgressBar progressBar;
    private LinearLayout container;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * The outer area of the inflated layout. Its click listener is set by showLoadFaild and
     * cleared by startLoading.
     */
    private RelativeLayout              mainContainer;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        inflateView(ctx);
    }

    private void inflateView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_include_loading_view, this, true);
        mainContainer = (RelativeLayout) findViewById(R.id.ele_loading_main_container);
        hintText = (TextView) findViewById(R.id.tv_empty_view_hint);
        progressBar = (ProgressBar) findViewById(R.id.pb_empty_loader);
        container = (LinearLayout) findViewById(R.id.ll_loading_view_container);
        layoutParams = new RelativeLayout.LayoutParams(container.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.color_primary));
        afterCreate(ctx);
    }

    protected void afterCreate(Context ctx) {
    }


    public void setLayoutGravity(int gravityRule) {
        layoutParams.addRule(gravityRule);
        container.setLayoutParams(layoutParams);
    }

    /**
     * Stores the margins only; they reach the container when setLayoutGravity next applies the
     * params.
     */
    public void setLayoutMargin(int l, int t, int r, int b) {
        layoutParams.setMargins(l, t, r, b);
    }

    public ProgressBar getPbCircle() {
        return progressBar;
    }

    /**
     * 完成加载
     */
    public void finishLoading() {
        // Only hides the bar; the hint text and any click listener stay as they are.
        progressBar.setVisibility(GONE);
    }

    public void startLoading() {
        progressBar.setVisibility(VISIBLE);
        mainContainer.setOnClickListener(null);
    }

    public void startLoading(String hintText) {
        this.hintText.setText(hintText);
        progressBar.setVisibility(VISIBLE);
        mainContainer.setOnClickListener(null);
    }

    public void setTvHint(String hintText) {
        this.hintText.setText(hintText);
    }

    public void setTvHint(int hintTextRes) {
        this.hintText.setText(hintTextRes);
    }

    public TextView getTvHint() {
        return hintText;
    }

    /**
     * The message and listener stay until startLoading clears the listener and shows the bar
     * again. The hint changes only if the String overload of startLoading is used.
     */
    public void showLoadFaild(String hintInfo, View.OnClickListener listener) {
        finishLoading();
        hintText.setText(hintInfo);
        mainContainer.setOnClickListener(listener);
    }
}
