/*
 * Shows tags in a FlowLayout clipped to the first mShowLines lines, with a button that animates
 * the tag area between its folded and full height. initData inflates one tag per string and calls
 * refreshViewAfterSetData. That method reads the flow layout's line heights after layout, stores
 * the folded and total heights, and sets the starting height. onClick then flips isExpand, rotates
 * the arrow image and animates the height by the difference between the two stored heights, so it
 * relies on a refresh having run first.
 */
package com.nd.cloudoffice.product.widget;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.joblog.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class AutoChangeTagLayout extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * 能显示的行数
     */
    public int mShowLines;

    /**
     * Public so callers can reach the tag container directly; its layout height is the value the
     * refresh and onClick rewrite.
     */
    public FlowLayout mFlowLayout;
    private LinearLayout mExpandBtnLayout;
    private ImageView mExpandImage;
    private TextView mExpandText;

    /**
     * Sum of every line height the flow layout reports, recomputed on each refresh; expanding
     * grows to this height.
     */
    private int mTotalHeight;
    /**
     * Sum of the first mShowLines line heights; only recomputed when there are more lines than
     * that.
     */
    private int mFoldingHeight;

    /**
     * True while the full height is shown; flipped at the start of each click and reset to false
     * by each refresh.
     */
    private boolean isExpand;


    private int mExpandTextColor;
    private int mExpandTextSize;


    /**
     * getAttrs runs first so mShowLines is set before any child view exists; initParams must
     * precede initViews because initViews builds children with mContext.
     */
    public AutoChangeTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context,attrs);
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
        // Vertical so the tag area stacks above the button; right gravity aligns children to the
        // right edge.
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
        mFlowLayout = new FlowLayout(mContext);
        // Width matches the parent so tags wrap at this view's width; height stays wrap content
        // until a refresh fixes it.
        addView(mFlowLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mExpandBtnLayout = new LinearLayout(mContext);
        mExpandBtnLayout.setOrientation(HORIZONTAL);
        mExpandBtnLayout.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);

        mExpandImage = new ImageView(mContext);
        mExpandBtnLayout.addView(mExpandImage);

        mExpandText = new TextView(mContext);
        mExpandText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mExpandTextSize);
        mExpandText.setTextColor(mExpandTextColor);
        // 6 dp left padding separates the label from the arrow.
        mExpandText.setPadding(Utils.dip2px(mContext, 6), 0, 0, 0);
        mExpandBtnLayout.addView(mExpandText);
    }

    /**
     * Obtains the styled attributes but takes the visible line count as a fixed 1 rather than
     * reading it from them; recycle must follow each obtain.
     */
    protected void getAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTagLayout);
        mShowLines = 1;
        ta.recycle();
    }

    /**
     * Replaces all tags with one inflated TextView per string, in array order, and duplicates show
     * as separate tags. A null array leaves the container empty and skips the refresh, so the
     * previous heights and button state stay as they were.
     */
    public void initData(final String[] data) {
        mFlowLayout.removeAllViews();
        if(data != null){
            LayoutInflater inflator = LayoutInflater.from(mContext);
            for (int i = 0; i < data.length; i++) {
                TextView view = (TextView) inflator.inflate(R.layout.item_product_home_tag, mFlowLayout, false);
                view.setText(data[i]);
                // Fresh wrap-content params replace those produced by inflation, so the 6 dp right
                // and top margins alone set the spacing between tags and between lines.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                lp.rightMargin = (int) BaseHelper.dip2px(getContext(),6);
                lp.topMargin = (int) BaseHelper.dip2px(getContext(),6);

                view.setLayoutParams(lp);
                mFlowLayout.addView(view);
            }
            refreshViewAfterSetData();
        }
    }


    /**
     * Example: three lines of 40 px with one shown line give folded 40 and total 120. Expanding
     * animates the height from 40 by +80 to 120 over 100 ms while the arrow turns from 0 to 180
     * degrees. Collapsing runs -80 back to 40 and turns the arrow back.
     */
    @Override
    public void onClick(View v) {
        isExpand = !isExpand;
        // Stops any running height animation so startValue is read from the params as they
        // currently stand.
        mFlowLayout.clearAnimation();
        final ViewGroup.LayoutParams params = mFlowLayout.getLayoutParams();
        final int startValue = params.height;
        int newValue = 0;
        RotateAnimation animation = null;
        if (isExpand) {
            newValue = mTotalHeight - mFoldingHeight;
            animation = new RotateAnimation(0.0f, 180f, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            newValue = mFoldingHeight - mTotalHeight;
            animation = new RotateAnimation(180f, 0.0f, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        final int distance = newValue;
        // 1.25 ms per pixel, so larger jumps take longer: 80 px gives 100 ms.
        int duration = (int) (Math.abs(distance) * 1.25);
        animation.setDuration(duration);
        // Keeps the arrow at its end angle after the rotation ends instead of snapping back.
        animation.setFillAfter(true);
        mExpandImage.startAnimation(animation);

        Animation expandAnim = new Animation() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                params.height = (int) (startValue + distance * interpolatedTime);
                mFlowLayout.setLayoutParams(params);
            }
        };
        expandAnim.setDuration(duration);
        mFlowLayout.startAnimation(expandAnim);
        expandAnim.setAnimationListener(new Animation.AnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Disabled while the height animates, so clicks are ignored until each animation
                // has settled.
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
     * Deferred with post so measuring runs on a later turn of the UI thread queue, after the newly
     * added tags have been laid out and their line heights exist.
     */
    public void refreshViewAfterSetData() {
        post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                ViewGroup.LayoutParams params = mFlowLayout.getLayoutParams();
                // Height restarts at 0 so the loop below accumulates into it; any expanded state
                // and arrow rotation from earlier data is dropped.
                params.height = 0;
                isExpand = false;
                mExpandImage.clearAnimation();
                List<Integer> lineHeights = mFlowLayout.getLineHeight();
                // Example: four lines of 40 px with mShowLines 1 show the button and fold to 40. A
                // single line hides the button and lets the flow layout wrap its content.
                if (lineHeights.size() > mShowLines) {
                    mExpandBtnLayout.setVisibility(View.VISIBLE);
                    mFoldingHeight = 0;
                    for (int i = 0; i < mShowLines; i++) {
                        params.height += lineHeights.get(i);
                        mFoldingHeight += lineHeights.get(i);
                    }
                } else {
                    mExpandBtnLayout.setVisibility(View.GONE);
                    params.height = LayoutParams.WRAP_CONTENT;
                }
                mFlowLayout.setLayoutParams(params);

                // Total covers every line, including the folded ones, whether or not the button is
                // shown: four lines of 40 px give 160.
                mTotalHeight = 0;
                for (int i = 0; i < lineHeights.size(); i++) {
                    mTotalHeight += lineHeights.get(i);
                }
            }
        });
    }

}
