/*
 * Builds an exam footer made of a front row of elastic views and an optional back row that slides
 * in from the right over it. initView inflates the layout into the bar and wires the "more" button
 * to openBackContentView. Opening and closing act only when hasBackView is true. That flag is
 * turned on by setHasBackView or by passing a non-empty list to setBackContentElasticViews, and
 * backViewOpen records the last open or close call.
 */
package com.nd.hy.android.exercise.exam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.view.widget.ElasticView;

import java.util.List;

/**
 * 包含一个前景按钮组和一个背景按钮组。点击按钮组按钮会接触隐藏背景，再次点击不会关闭隐藏背景布局;
 */
public class ExamFooterBar extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View rootView;

    /** 底部弹性控件父布局 */
    private RelativeLayout frontLayout;
    /** 底部弹性控件容器 */
    private LinearLayout frontContent;
    /** 弹出按钮布局：可收可展 */
    private RelativeLayout backLayout;
    /** 弹出按钮容器 */
    private LinearLayout backContent;
    /**
     * Both animations are loaded once in initView and reused on every open and close.
     */
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    /** 是否有弹出布局 */
    private boolean hasBackView = false;
    private boolean backViewOpen = false;

    /**
     * Can also switch the back row off, after which openBackContentView and closeBackContentView
     * do nothing.
     */
    public void setHasBackView(boolean hasBackView1) {
        this.hasBackView = hasBackView1;
    }

    public ExamFooterBar(Context context) {
        super(context);
        initView(context, null);
    }

    public ExamFooterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context1, AttributeSet attrs) {
        this.context = context1;
        // Inflating with this bar as the root attaches the layout as its children and returns the
        // bar itself, so rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.ele_exam_paper_footerbar, this);
        frontLayout = (RelativeLayout) rootView.findViewById(R.id.rl_front_layout);
        frontContent = (LinearLayout) rootView.findViewById(R.id.ll_footer_front_content);

        backLayout = (RelativeLayout) rootView.findViewById(R.id.rl_back_layout);
        backContent = (LinearLayout) rootView.findViewById(R.id.ll_footer_back_content);
        rootView.findViewById(R.id.ib_footer_front_more).setOnClickListener(this);

        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right);
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_footer_front_more) {
            openBackContentView();
        }
    }

    /**
     * Hides the back row at once, with no animation, without checking hasBackView and without
     * updating backViewOpen.
     */
    public void hideBackContentView() {
        backLayout.setVisibility(GONE);
    }

    /**
     * Does not check whether the row is already visible, so repeated "more" taps replay the
     * slide-in each time.
     */
    public void openBackContentView() {
        if (hasBackView) {
            backLayout.setVisibility(VISIBLE);

            backLayout.startAnimation(slideInAnimation);
            backViewOpen = true;
        }
    }

    public void closeBackContentView() {

        if (hasBackView) {
            // Only a visible back row is animated out; an already hidden row is left unchanged.
            if (backLayout.getVisibility() == VISIBLE) {
                backLayout.startAnimation(slideOutAnimation);
                backViewOpen = false;
                backLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Each view gets weight 1 so all views share the container evenly. Views are appended, so
     * calling this again adds to the existing row. A null or empty list is ignored, and this
     * method does not change hasBackView.
     */
    public void setFrontContentElasticViews(List<ElasticView> elasticViews) {

        if (elasticViews != null && elasticViews.size() > 0) {
            for (ElasticView ev : elasticViews) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                frontContent.addView(ev, params);
            }
        }
    }

    public void setBackContentElasticViews(List<ElasticView> elasticViews) {
        if (elasticViews != null && elasticViews.size() > 0) {
            // Only a non-empty list turns on the back row. An empty or null list leaves
            // hasBackView as it was.
            hasBackView = true;
            for (ElasticView ev : elasticViews) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                backContent.addView(ev, params);
            }
        }
    }


}
