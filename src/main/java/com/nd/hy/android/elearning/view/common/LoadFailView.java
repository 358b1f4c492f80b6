/*
 * A load-failed panel on a white background, built from ele_include_load_fail_view, whose single
 * hint can be set from a string or a string resource. The constructors lead to the three-argument
 * one, which inflates the layout, caches the hint view and then calls the afterCreate hook.
 */
package com.nd.hy.android.elearning.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

public class LoadFailView extends RelativeLayout {

    private TextView hintText;

    public LoadFailView(Context context) {
        this(context, null);
    }

    public LoadFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        inflateView(ctx);
    }

    private void inflateView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_include_load_fail_view, this, true);
        hintText = (TextView) findViewById(R.id.tv_load_fail);
        setBackgroundColor(getResources().getColor(R.color.white));
        afterCreate(ctx);
    }

    protected void afterCreate(Context ctx) {
    }

    public void setTvHint(String hintText) {
        this.hintText.setText(hintText);
    }

    /**
     * CommonStateView.setLodingFailClickString calls this overload with the ele_listview_loadfail
     * resource.
     */
    public void setTvHint(int hintTextRes) {
        this.hintText.setText(hintTextRes);
    }

    public TextView getTvHint() {
        return hintText;
    }


}
