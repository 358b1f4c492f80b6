/*
 * Shows tags in a FlowLayout above a right-aligned expand button, and folds the tag area to a set
 * number of lines when there are more. initData or initSearchHistoryData fill the FlowLayout with
 * tag views. refreshViewAfterSetData then posts work that reads the line heights, sets the folded
 * height and records the full height. A click on the button toggles isExpand and animates the
 * FlowLayout height between the folded and full heights while rotating the arrow image. The
 * heights stored by the refresh are the state that the click animation depends on.
 */
package com.nd.cloudoffice.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.utils.CommonUtil;
import com.nd.cloudoffice.product.widget.FlowLayout;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 可展开/收起的标签布局
 */
public class AutoChangeTagLayout extends LinearLayout implements View.OnClickListener {

    /** Expand button layout. */
    private LinearLayout mExpandBtnLayout;

    /** Expansion picture. */
    private ImageView mExpandImage;

    /** Expand the displayed text. */
    private TextView mExpandText;

    /** Context. */
    private Context mContext;

    /** Total height. */
    private int mTotalHeight;
    /** Height is closed. */
    private int mFoldingHeight;

    /** Attribute: expand the displayed text size. */
    private int mExpandTextSize;

    /** View: Flowlayout. */
    public FlowLayout mFlowLayout;
    /** Properties: lines shown when closed. */
    private int mShowLines;
    /** Property: Expand the displayed text color. */
    private int mExpandTextColor;

    /** Expansion state. */
    private boolean isExpand;

    public AutoChangeTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before initViews because the expand text takes its size and color
        // from them.
        getAttrs(context, attrs);

        initParams();
        initViews();
        initEvents();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initEvents() {
        mExpandBtnLayout.setOnClickListener(this);
    }

    private void initParams() {
        mContext = getContext();
        mTotalHeight = 0;
        mFoldingHeight = 0;
        isExpand = false;
    }

    private void initViews() {
        // Right gravity puts the expand button at the right edge, under the full-width FlowLayout.
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);

        // flowLayout
        mFlowLayout = new FlowLayout(mContext);
        addView(mFlowLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // ExpandableButton
        mExpandBtnLayout = new LinearLayout(mContext);
        mExpandBtnLayout.setOrientation(HORIZONTAL);
        mExpandBtnLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        mExpandImage = new ImageView(mContext);
        mExpandImage.setImageResource(R.drawable.icon_bus_expand);
        mExpandBtnLayout.addView(mExpandImage);

        mExpandText = new TextView(mContext);
        mExpandText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mExpandTextSize);
        mExpandText.setTextColor(mExpandTextColor);
        mExpandText.setText(getResources().getString(R.string.bus_detail_expand));
        mExpandText.setPadding(CommonUtil.dip2px(mContext, 6.0F), 0, 0, 0);
        mExpandBtnLayout.addView(mExpandText);
        addView(mExpandBtnLayout);

    }

    /**
     * Initialization properties.
     * @param context
     * @param attrs
     */
    protected void getAttrs(Context context, AttributeSet attrs) {
        // When an attribute is absent the defaults are 2 lines, 16dp text and black. The
        // TypedArray is recycled once the values are copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTagLayout);
        mShowLines = typedArray.getInteger(R.styleable.ExpandableTagLayout_showLines, 2);
        mExpandTextSize = typedArray.getDimensionPixelSize(R.styleable.ExpandableTagLayout_expandTextSize,
                CommonUtil.dip2px(context, 16.0F));
        mExpandTextColor = typedArray.getColor(R.styleable.ExpandableTagLayout_expandTextColor, Color.rgb(0, 0, 0));
        typedArray.recycle();
    }

    /**
     * Initialized data.
     * @param data
     */
    public void initData(String[] data) {
        mFlowLayout.removeAllViews();
        if (data != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (int i = 0; i < data.length; i++) {
                // Inflating with mFlowLayout as parent but not attaching lets the layout's root
                // attributes resolve; the params set below then replace them.
                TextView mItem = (TextView) inflater.inflate(R.layout.item_bus_tag, mFlowLayout, false);
                mItem.setText(data[i]);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = (int) BaseHelper.dip2px(getContext(), 6.0F);
                layoutParams.topMargin = (int) BaseHelper.dip2px(getContext(), 6.0F);
                mItem.setLayoutParams(layoutParams);
                mFlowLayout.addView(mItem);
            }
            // Runs only for non-null data. With null, the FlowLayout is left empty, and the
            // heights and button state from the last refresh stay as they were.
            refreshViewAfterSetData();
        }
    }

    /**
     * Initialized search records.
     * @param data
     */
    public void initSearchHistoryData(Object[] data) {
        mFlowLayout.removeAllViews();
        if (data != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (int i = 0; i < data.length; i++) {
                TextView mItem = (TextView) inflater.inflate(R.layout.item_bus_search_word, null, false);
                // Null entries show as empty text. Names longer than 4 characters keep their first
                // 4 plus "...", so "abcdef" shows as "abcd...".
                String name = data[i] == null ? "" : data[i].toString();
                if (name.length() > 4) {
                    name = name.substring(0, 4) + "...";
                }
                mItem.setText(name);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = (int) BaseHelper.dip2px(getContext(), 6.0F);
                layoutParams.topMargin = (int) BaseHelper.dip2px(getContext(), 6.0F);
                mItem.setLayoutParams(layoutParams);
                mFlowLayout.addView(mItem);
            }
            refreshViewAfterSetData();
        }
    }

    @Override
    public void onClick(View v) {
        isExpand = !isExpand;
        mFlowLayout.clearAnimation();

        // The animation starts from the current height, which after a refresh is the folded height
        // whenever the button is visible.
        final int startValue = mFlowLayout.getLayoutParams().height;
        final int deltaValue;
        RotateAnimation rotateAnimation = null;
        if (isExpand) {
            deltaValue = mTotalHeight - mFoldingHeight;
            rotateAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mExpandText.setText(getResources().getString(R.string.bus_detail_contract));
        } else {
            deltaValue = mFoldingHeight - mTotalHeight;
            rotateAnimation = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mExpandText.setText(getResources().getString(R.string.bus_detail_expand));
        }
        // Duration is 1.25 ms per pixel of change, so folding from 300 to 100 moves 200 pixels
        // over 250 ms.
        int duration = (int) (Math.abs(deltaValue) * 1.25);
        rotateAnimation.setDuration(duration);
        // Fill-after keeps the arrow at its end angle, so it stays at 180 degrees while expanded.
        rotateAnimation.setFillAfter(true);
        mExpandImage.startAnimation(rotateAnimation);

        final ViewGroup.LayoutParams layoutParams = mFlowLayout.getLayoutParams();
        Animation expandAnimation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame sets the height to the start plus the elapsed fraction of the change,
                // e.g. 100 + 200 × 0.5 = 200 halfway through expanding.
                layoutParams.height = (int) (startValue + deltaValue * interpolatedTime);
                mFlowLayout.setLayoutParams(layoutParams);
            }
        };

        expandAnimation.setDuration(duration);
        mFlowLayout.startAnimation(expandAnimation);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The button is disabled while the height animates, so a second click cannot start
                // from a mid-animation height.
                mExpandBtnLayout.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mExpandBtnLayout.setEnabled(true);
            }
        });
    }

    /**
     * 刷新展开父布局
     */
    public void refreshViewAfterSetData() {
        // Posted to run on a later pass of the UI thread, after the newly added tags can be laid
        // out, so the line heights match them.
        post(new Runnable() {
            @Override
            public void run() {
                // Resets to the folded state: the arrow animation is cleared and the label returns
                // to the expand text.
                isExpand = false;
                mExpandImage.clearAnimation();
                mExpandText.setText(getResources().getString(R.string.bus_detail_expand));
                ViewGroup.LayoutParams layoutParams = mFlowLayout.getLayoutParams();
                layoutParams.height = 0;
                List<Integer> listHeight = mFlowLayout.getLineHeight();
                // With 3 lines of 40 and mShowLines 2, the button shows, and both the folded
                // height and the layout height become 80; the total computed below becomes 120.
                if (listHeight.size() > mShowLines) {
                    mExpandBtnLayout.setVisibility(VISIBLE);
                    mFoldingHeight = 0;
                    for (int i = 0; i < mShowLines; i++) {
                        layoutParams.height += listHeight.get(i);
                        mFoldingHeight += listHeight.get(i);
                    }
                } else {
                    mExpandBtnLayout.setVisibility(GONE);
                    // When there are no more lines than mShowLines, the whole FlowLayout wraps its
                    // content and the button is hidden.
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                }
                mFlowLayout.setLayoutParams(layoutParams);
                // mTotalHeight is the target height when expanding, so it sums every line, not
                // only the shown ones.
                mTotalHeight = 0;
                for (int i = 0; i < listHeight.size(); i++) {
                    mTotalHeight += listHeight.get(i);
                }
            }
        });
    }

}
