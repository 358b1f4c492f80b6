/*
 * Shows a list of strings as tags in a flow layout that can be folded to its first few lines, with
 * a tap-to-expand row below it. initData rebuilds the tags and posts a task that clips the flow
 * layout to the first mShowLines line heights and records the folded and full heights. Each tap on
 * the row toggles isExpand, animates the flow layout's height between those two recorded values
 * and rotates the arrow icon. Attributes must be read before views are built, because the expand
 * text takes its size and color from them.
 */
package com.nd.cloudoffice.contractmanagement.widget;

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

import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.utils.Utils;
import com.nd.cloudoffice.product.widget.FlowLayout;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 可折叠的流式布局，用于展示标签
 *
 */
public class ExpandableTagLayout extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private FlowLayout mFlowLayout;
    private LinearLayout mExpandBtnLayout;
    private ImageView mExpandImage;
    private TextView mExpandText;
    /**
     * True while the tags are shown at full height; initData resets it to false.
     */
    private boolean isExpand;
    /**
     * Sum of all line heights, computed in the posted refresh task; it stays 0 until that task has
     * run.
     */
    private int mTotalHeight;
    /**
     * Sum of the first mShowLines line heights; it is updated only when there are more lines than
     * that.
     */
    private int mFoldingHeight;

    private int mShowLines; // 初始状态显示多少行

    private int mExpandTextSize;
    private int mExpandTextColor;

    /**
     * Only an XML constructor exists, so this view is always created from a layout. getAttrs runs
     * first because initViews reads mExpandTextSize and mExpandTextColor.
     */
    public ExpandableTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        mContext = this.getContext();
        mTotalHeight = 0;
        mFoldingHeight = 0;
        isExpand = false;
    }

    private void initViews() {
        // 设置布局属性为垂直排列，且居右
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.RIGHT);

        mFlowLayout = new FlowLayout(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        this.addView(mFlowLayout, params);

        // The expand row is added after the flow layout, so in this vertical layout it sits below
        // the tags, aligned right by the gravity set above.
        mExpandBtnLayout = new LinearLayout(mContext);
        mExpandBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        mExpandBtnLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        mExpandImage = new ImageView(mContext);
        mExpandImage.setImageResource(R.drawable.icon_contract_expand);
        mExpandBtnLayout.addView(mExpandImage);

        mExpandText = new TextView(mContext);
        mExpandText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mExpandTextSize);
        mExpandText.setTextColor(mExpandTextColor);
        mExpandText.setText(this.getResources().getString(R.string.contract_detail_expand));
        mExpandText.setPadding(Utils.dip2px(mContext, 6), 0, 0, 0);
        mExpandBtnLayout.addView(mExpandText);

        this.addView(mExpandBtnLayout);
    }

    private void refreshViewAfterSetData() {
        // 设置完数据后发送给主线程，等待主线程绘制
        post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Height is reset to 0 so the loop below can add line heights from scratch.
                // Example with mShowLines 2 and line heights 40, 40, 40: three lines exceed two,
                // so the button is shown, height and mFoldingHeight both become 80, and
                // mTotalHeight becomes 120.
                ViewGroup.LayoutParams layoutParams = mFlowLayout.getLayoutParams();
                layoutParams.height = 0;

                // 获取每行的高度
                List<Integer> lineHeightList = mFlowLayout.getLineHeight();
                // 当行数大于mShowLines时，才显示展开按钮
                if (lineHeightList.size() > mShowLines) {
                    mExpandBtnLayout.setVisibility(View.VISIBLE);
                    mFoldingHeight = 0;
                    for (int i = 0; i < mShowLines; i++) {
                        layoutParams.height += lineHeightList.get(i);
                        mFoldingHeight += lineHeightList.get(i);
                    }
                } else {
                    // With no more lines than mShowLines, the button is hidden and the flow layout
                    // goes back to wrap content, so the tags size themselves.
                    mExpandBtnLayout.setVisibility(View.GONE);
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                }
                mFlowLayout.setLayoutParams(layoutParams);

                mTotalHeight = 0;
                for (int i = 0; i < lineHeightList.size(); i++) {
                    mTotalHeight += lineHeightList.get(i);
                }
            }
        });

    }

    /**
     * Defaults when an attribute is absent are 2 lines, 16dp converted to pixels for the text
     * size, and black text. The TypedArray is recycled once it has been read, so it must not be
     * used afterwards.
     */
    protected void getAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTagLayout);
        mShowLines = array.getInteger(R.styleable.ExpandableTagLayout_showLines, 2);
        mExpandTextSize = array.getDimensionPixelSize(
                R.styleable.ExpandableTagLayout_expandTextSize, Utils.dip2px(context, 16));
        mExpandTextColor = array.getColor(R.styleable.ExpandableTagLayout_expandTextColor,
                Color.rgb(0, 0, 0));
        array.recycle();
    }

    /**
     * Clearing both animations drops the arrow's fill-after rotation and any running height
     * animation, so the view starts folded. Each tag is inflated with the flow layout as parent
     * but not attached, so the item layout's params apply before addView. The height is then
     * recalculated by the posted refresh.
     */
    public void initData(String[] itemsList) {
        isExpand = false;
        mExpandImage.clearAnimation();
        mFlowLayout.clearAnimation();
        mFlowLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < itemsList.length; i++) {
            TextView textView = (TextView) inflater.inflate(R.layout.item_contract_details_flow_tag, mFlowLayout, false);
            textView.setText(itemsList[i]);
            mFlowLayout.addView(textView);
        }
        refreshViewAfterSetData();
    }

    @Override
    public void onClick(View v) {
        isExpand = !isExpand;
        mFlowLayout.clearAnimation();

        final ViewGroup.LayoutParams params = mFlowLayout.getLayoutParams();
        // The current height is the start point, so each animation begins wherever the previous
        // one left the flow layout.
        final int startValue = params.height;

        int diffValue = 0;
        RotateAnimation anim = null;
        if (isExpand) { // 展开
            diffValue = mTotalHeight - mFoldingHeight;
            anim = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else { // 折叠
            diffValue = mFoldingHeight - mTotalHeight;
            anim = new RotateAnimation(180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }

        // Duration is 1.25 ms per pixel of height change. With heights 120 and 80, expanding gives
        // delta 40 and 50 ms, and folding gives delta -40 and the same 50 ms.
        final int deltaValue = diffValue;
        final float rate = 1.25f; // 展开/收缩率
        final int duration = (int) (Math.abs(deltaValue) * rate);
        anim.setDuration(duration);
        // Fill-after keeps the arrow at its final angle once the rotation ends: 180 degrees when
        // expanded and 0 when folded.
        anim.setFillAfter(true);
        mExpandImage.startAnimation(anim);

        Animation expandCollapseAnim = new Animation() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Steps linearly from the start height toward start plus delta. At
                // interpolatedTime 1 the flow layout reaches the full or folded height exactly,
                // for example 80 + 40 = 120.
                params.height = (int) (startValue + deltaValue * interpolatedTime);
                mFlowLayout.setLayoutParams(params);
            }
        };
        expandCollapseAnim.setDuration(duration);
        mFlowLayout.startAnimation(expandCollapseAnim);

        expandCollapseAnim.setAnimationListener(new Animation.AnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // 禁用，防止动画还没执行完，反复点击
                mExpandBtnLayout.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Re-enables the expand row once the height animation ends, so the next tap is
                // accepted.
                mExpandBtnLayout.setEnabled(true);
            }
        });
    }
}
