/*
 * Two-line detail item that inflates its layout into this LinearLayout and keeps references to a
 * title view and a content view, which setTitle and setContent fill independently.
 */
package com.nd.hy.android.elearning.compulsory.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;

/**
 * 任务详情页面的数据项，第一行为标题，第二行为内容
 */
public class TaskIntroItemTextView extends LinearLayout {
    TextView titleView;
    TextView contentView;

    /**
     * Every constructor ends in initView, so both child views exist however the widget is created.
     */
    public TaskIntroItemTextView(Context context) {
        super(context);
        initView(context);
    }

    public TaskIntroItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TaskIntroItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TaskIntroItemTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ele_f_tv_task_intro_item, this, true);
        // Outside edit mode only: in the layout editor both fields stay null, so calling either
        // setter there would throw a NullPointerException.
        if (! isInEditMode()) {
            contentView = (TextView) findViewById(R.id.tv_content);
            titleView = (TextView) findViewById(R.id.tv_title);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
