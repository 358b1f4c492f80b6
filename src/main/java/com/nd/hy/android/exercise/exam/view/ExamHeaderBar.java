/*
 * Builds a reusable title bar by inflating the header layout into this LinearLayout and keeping
 * references to its parts. Taps on the left button or the left container are passed to every
 * listener registered through setLeftViewOnClickListener, in the order they were added. The title
 * container and the right-side ElasticViewGroup are filled through setters.
 * setRightViewElasticViews sets the spacing, adds the views and then calls show on the group.
 */
package com.nd.hy.android.exercise.exam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.view.widget.ElasticView;
import com.nd.up91.module.exercise.view.widget.ElasticViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共标题栏，可以重复使用。
 */
public class ExamHeaderBar extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View rootView;

    private View topLayout;
    private LinearLayout leftContainer;
    private ImageButton leftButton;
    private ElasticViewGroup rightButtons; //右侧按钮列表
    private LinearLayout titleContainer;

    /**
     * Kept in insertion order. Null listeners are skipped, but the same listener added twice is
     * called twice per tap.
     */
    private List<OnClickListener> leftClickListeners = new ArrayList<OnClickListener>();

    public ExamHeaderBar(Context context) {
        super(context);

        initView(context, null);
    }

    public ExamHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    public void initView(Context context1, AttributeSet attrs) {
        this.context = context1;
        rootView = LayoutInflater.from(context).inflate(R.layout.include_headerbar_exam, this);
        topLayout = rootView.findViewById(R.id.rl_top_layout);
        leftContainer = (LinearLayout) rootView.findViewById(R.id.ll_header_left);
        leftButton = (ImageButton) rootView.findViewById(R.id.ib_header_left);
        rightButtons = (ElasticViewGroup) rootView.findViewById(R.id.evg_buttons);
        titleContainer = (LinearLayout) rootView.findViewById(R.id.ll_header_title_container);

        leftButton.setOnClickListener(this);
        leftContainer.setOnClickListener(this);
        // Registering on the root makes the whole bar clickable. Its taps reach onClick but match
        // neither left id, so they are consumed with no effect.
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Both the button and its container trigger the same listeners, so a larger area than the
        // icon itself responds.
        if (vid == R.id.ib_header_left||vid == R.id.ll_header_left) {
            for (OnClickListener onClickListener : leftClickListeners) {
                onClickListener.onClick(v);
            }
        }
    }

    /**
     * 设置标题栏背景.
     *
     * @param colorResId 颜色ID.
     */
    public void setBarBackground(int colorResId) {
        // Takes a color resource id, not a color value, and resolves it through
        // getResources().getColor.
        topLayout.setBackgroundColor(getResources().getColor(colorResId));
    }


    /**
     * 设置左侧视图点击监听事件
     *
     * @param listener 事件监听者
     */
    public void setLeftViewOnClickListener(View.OnClickListener listener) {
        if (null != listener) {
            leftClickListeners.add(listener);
        }
    }

    /**
     * 直接设置标题栏View
     *
     * @param view 标题View
     */
    public void setBarTitleView(View view) {
        if (null != view) {
            // Each call appends another view to the title container instead of replacing the
            // previous one.
            titleContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


    public void setRightViewAutoOrder(Boolean autoOrder) {
        if (autoOrder == null) {
            // A null argument is treated as false, turning automatic ordering off.
            autoOrder = false;
        }
        rightButtons.setAutoOrder(autoOrder);
    }

    public void setRightViewElasticViews(List<ElasticView> elasticViews) {
        // Passes a dimension resource id for the spacing. show is called even when the list is
        // null or empty, so the group is displayed with whatever views it already holds.
        rightButtons.setViewInterval(R.dimen.elasticviewgroup_default_interval);
        if (elasticViews != null && elasticViews.size() > 0) {
            for (ElasticView ev : elasticViews) {
                rightButtons.addElasticView(ev);
            }
        }
        rightButtons.show();
    }
}
